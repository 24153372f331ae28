/*
 * Serializable wrapper for a list of RedEnvelope entries, read and replaced as a whole through
 * getRedEnvelope and setRedEnvelope.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeDataBean implements Serializable {

	private static final long serialVersionUID = 7052711141108772581L;
	private List<RedEnvelope> redEnvelope;

	public List<RedEnvelope> getRedEnvelope() {
		return redEnvelope;
	}

	public void setRedEnvelope(List<RedEnvelope> redEnvelope) {
		this.redEnvelope = redEnvelope;
	}

	
}
