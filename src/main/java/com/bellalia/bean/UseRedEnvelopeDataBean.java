/*
 * Serializable wrapper for one list of UseredEnvelope entries; the field is null until
 * setRedEnvelope stores a list reference.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class UseRedEnvelopeDataBean implements Serializable {

	private static final long serialVersionUID = 7052711141108772581L;
	private List<UseredEnvelope> redEnvelope;

	public List<UseredEnvelope> getRedEnvelope() {
		return redEnvelope;
	}

	public void setRedEnvelope(List<UseredEnvelope> redEnvelope) {
		this.redEnvelope = redEnvelope;
	}

	
}
