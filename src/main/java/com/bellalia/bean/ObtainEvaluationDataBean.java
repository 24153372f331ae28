/*
 * Serializable wrapper for one list of ObtainEvaluationDataEvaluationBean entries; the field is
 * null until setEvaluation runs, and the getter returns the stored reference.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class ObtainEvaluationDataBean implements Serializable{


	private static final long serialVersionUID = 7754683640992145569L;

	private List<ObtainEvaluationDataEvaluationBean> evaluation;

	public List<ObtainEvaluationDataEvaluationBean> getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(List<ObtainEvaluationDataEvaluationBean> evaluation) {
		this.evaluation = evaluation;
	}

	
}
