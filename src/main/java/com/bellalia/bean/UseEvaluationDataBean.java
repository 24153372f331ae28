/*
 * Serializable wrapper for one list of UseEvaluationDatavoucherBean entries; the field stays null
 * until setVoucher assigns a list.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class UseEvaluationDataBean implements Serializable{

	private static final long serialVersionUID = -8426679585809175053L;
	private List<UseEvaluationDatavoucherBean> voucher;

	public List<UseEvaluationDatavoucherBean> getVoucher() {
		return voucher;
	}

	public void setVoucher(List<UseEvaluationDatavoucherBean> voucher) {
		this.voucher = voucher;
	}
	
	
}
