/*
 * Declares no members of its own; all fields and accessors come from RedEnvelope.
 */
package com.bellalia.bean;


/**
 * The same red_envelope!getRedByMemId entry, read through UseRedEnvelopeBean.
 */
public class UseredEnvelope extends RedEnvelope {

	private static final long serialVersionUID = 4343435814187524605L;

}
