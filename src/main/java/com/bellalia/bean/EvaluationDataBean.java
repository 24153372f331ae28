/*
 * Serializable wrapper for one list of EvaluationDatavoucherBean entries; the field stays null
 * until setVoucher assigns a list.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationDataBean implements Serializable{

	private static final long serialVersionUID = -8426679585809175053L;
	private List<EvaluationDatavoucherBean> voucher;

	public List<EvaluationDatavoucherBean> getVoucher() {
		return voucher;
	}

	public void setVoucher(List<EvaluationDatavoucherBean> voucher) {
		this.voucher = voucher;
	}
	
	
}
