/*
 * Adds no fields or methods; every member is inherited from EvaluationDatavoucherBean.
 */
package com.bellalia.bean;


/**
 * The same voucher!getVoucherByState entry, read through UseEvaluationBean.
 */
public class UseEvaluationDatavoucherBean extends EvaluationDatavoucherBean {

	private static final long serialVersionUID = 4800246716200532778L;

}
