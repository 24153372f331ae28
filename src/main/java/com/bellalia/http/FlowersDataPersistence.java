/*
 * Keeps one shared instance of each response bean in static fields, so a screen that parses a
 * result can store it and a later screen can read it without the two passing it along. Nothing is
 * written to storage: values last only as long as the process, and each starts out null. Each
 * setter replaces the stored reference and each getter returns it, with no copying, checks or
 * locking, so the last writer wins and a reader must handle null. Public fields can also be read
 * or assigned directly, bypassing the accessors; the private ones are reached only through them.
 */
package com.bellalia.http;

import com.bellalia.bean.AkeyBean;
import com.bellalia.bean.CartListBean;
import com.bellalia.bean.ClassificationBean;
import com.bellalia.bean.DeliveryTimeBean;
import com.bellalia.bean.IntegralmallAdBean;
import com.bellalia.bean.IntegralmallBean;
import com.bellalia.bean.Monthly_listBean;
import com.bellalia.bean.ObtainEvaluationBean;
import com.bellalia.bean.On_The_listBean;
import com.bellalia.bean.Order_list_Two_Bean;
import com.bellalia.bean.ProductdetailsBean;
import com.bellalia.bean.RecommendBean;
import com.bellalia.bean.SiteSelectionBean;
import com.bellalia.bean.StatusBean;
import com.bellalia.bean.Super_listBean;
import com.bellalia.bean.The_weekly_chart_listBean;
import com.bellalia.bean.TvBean;
import com.bellalia.bean.UseEvaluationBean;
import com.bellalia.bean.UseRedEnvelopeBean;
import com.bellalia.bean.VideolistBean;

import java.util.List;

public class FlowersDataPersistence {
	/** 分类 */
	public static ClassificationBean mclassificationbean;
	/** 商品详情页面 */
	public static ProductdetailsBean mproductdetailsbean;
	/**
	 * Public like the fields above it, so code can change it without setMcartListbean; it is null
	 * until something sets it.
	 */
	public static CartListBean mcartListbean;
	/** 主页-推介商家 */
	public static RecommendBean mrecommendbean;
	/** 消费视频 */
	public static VideolistBean mvideolistbean;
	/** 个人页面 */
	public static List<StatusBean> mstatusbean;
	/** 评价 */
	public static ObtainEvaluationBean mobtainevaluationbean;
	/** 积分商城 */
	public static IntegralmallBean mintegralmallbean;
	/** 积分商城广告 */
	public static IntegralmallAdBean mintegralmalladbean;
	/** 一件下单-首页 */
	public static AkeyBean makeybean;
	/**
	 * Also public, so direct writes and setMtvbean update the same single slot.
	 */
	public static TvBean mtvbean;
	/** 购物车-配送时间 */
	public static DeliveryTimeBean mdeliverytimebean;
	/**
	 * The fields from here down are private, so only the static accessors below reach these
	 * values.
	 */
	private static UseEvaluationBean museevaluationbean;
	/** 购物车-送达方式-选择站点 */
	private static SiteSelectionBean msiteselectionbean;
	/** 购物车-使用红包 */
	private static UseRedEnvelopeBean museredenvelopebean;
	/**
	 * Null until setMon_the_listbean is called; there is no default instance.
	 */
	private static On_The_listBean mon_the_listbean;
	/** 本周排行选中状态 */
	private static The_weekly_chart_listBean mthe_weekly_chart_listbean;
	/** 本月排行选中状态 */
	private static Monthly_listBean mmonthly_listbean;
	/** 超级会员 */
	private static Super_listBean msuper_listbean;
	/**
	 * Shared like the rest: every later getter sees whatever the last caller stored.
	 */
	private static Order_list_Two_Bean morder_list_two_bean;

	/**
	 * Returns the stored reference itself, so changes made to the bean through it are seen by
	 * every other holder of it.
	 */
	public static Super_listBean getMsuper_listbean() {
		return msuper_listbean;
	}

	/**
	 * Passing null clears the value for all later readers.
	 */
	public static void setMsuper_listbean(Super_listBean msuper_listbean) {
		FlowersDataPersistence.msuper_listbean = msuper_listbean;
	}

	public static Monthly_listBean getMmonthly_listbean() {
		return mmonthly_listbean;
	}

	public static void setMmonthly_listbean(Monthly_listBean mmonthly_listbean) {
		FlowersDataPersistence.mmonthly_listbean = mmonthly_listbean;
	}

	public static The_weekly_chart_listBean getMthe_weekly_chart_listbean() {
		return mthe_weekly_chart_listbean;
	}

	public static void setMthe_weekly_chart_listbean(The_weekly_chart_listBean mthe_weekly_chart_listbean) {
		FlowersDataPersistence.mthe_weekly_chart_listbean = mthe_weekly_chart_listbean;
	}

	public static On_The_listBean getMon_the_listbean() {
		return mon_the_listbean;
	}

	public static void setMon_the_listbean(On_The_listBean mon_the_listbean) {
		FlowersDataPersistence.mon_the_listbean = mon_the_listbean;
	}

	public static UseRedEnvelopeBean getMuseredenvelopebean() {
		return museredenvelopebean;
	}

	public static void setMuseredenvelopebean(UseRedEnvelopeBean museredenvelopebean) {
		FlowersDataPersistence.museredenvelopebean = museredenvelopebean;
	}

	public static SiteSelectionBean getMsiteselectionbean() {
		return msiteselectionbean;
	}

	public static void setMsiteselectionbean(SiteSelectionBean msiteselectionbean) {
		FlowersDataPersistence.msiteselectionbean = msiteselectionbean;
	}

	public static UseEvaluationBean getMuseevaluationbean() {
		return museevaluationbean;
	}

	public static void setMuseevaluationbean(UseEvaluationBean museevaluationbean) {
		FlowersDataPersistence.museevaluationbean = museevaluationbean;
	}

	public static DeliveryTimeBean getMdeliverytimebean() {
		return mdeliverytimebean;
	}

	/**
	 * mdeliverytimebean is public as well, so a direct assignment elsewhere and this setter
	 * overwrite each other.
	 */
	public static void setMdeliverytimebean(DeliveryTimeBean mdeliverytimebean) {
		FlowersDataPersistence.mdeliverytimebean = mdeliverytimebean;
	}

	public static TvBean getMtvbean() {
		return mtvbean;
	}

	public static void setMtvbean(TvBean mtvbean) {
		FlowersDataPersistence.mtvbean = mtvbean;
	}

	public static AkeyBean getMakeybean() {
		return makeybean;
	}

	public static void setMakeybean(AkeyBean makeybean) {
		FlowersDataPersistence.makeybean = makeybean;
	}

	public static IntegralmallAdBean getMintegralmalladbean() {
		return mintegralmalladbean;
	}

	public static void setMintegralmalladbean(IntegralmallAdBean mintegralmalladbean) {
		FlowersDataPersistence.mintegralmalladbean = mintegralmalladbean;
	}

	public static IntegralmallBean getMintegralmallbean() {
		return mintegralmallbean;
	}

	public static void setMintegralmallbean(IntegralmallBean mintegralmallbean) {
		FlowersDataPersistence.mintegralmallbean = mintegralmallbean;
	}

	public static ObtainEvaluationBean getMobtainevaluationbean() {
		return mobtainevaluationbean;
	}

	public static void setMobtainevaluationbean(ObtainEvaluationBean mobtainevaluationbean) {
		FlowersDataPersistence.mobtainevaluationbean = mobtainevaluationbean;
	}

	/**
	 * The list is returned as stored, so adding or removing items through it changes what every
	 * caller of this getter sees.
	 */
	public static List<StatusBean> getMstatusbean() {
		return mstatusbean;
	}

	/**
	 * Keeps the caller's own list object, so later changes the caller makes to that list show
	 * through getMstatusbean.
	 */
	public static void setMstatusbean(List<StatusBean> mstatusbean) {
		FlowersDataPersistence.mstatusbean = mstatusbean;
	}

	public static VideolistBean getMvideolistbean() {
		return mvideolistbean;
	}

	public static void setMvideolistbean(VideolistBean mvideolistbean) {
		FlowersDataPersistence.mvideolistbean = mvideolistbean;
	}

	public static RecommendBean getMrecommendbean() {
		return mrecommendbean;
	}

	public static void setMrecommendbean(RecommendBean mrecommendbean) {
		FlowersDataPersistence.mrecommendbean = mrecommendbean;
	}

	public static CartListBean getMcartListbean() {
		return mcartListbean;
	}

	public static void setMcartListbean(CartListBean mcartListbean) {
		FlowersDataPersistence.mcartListbean = mcartListbean;
	}

	public static ProductdetailsBean getMproductdetailsbean() {
		return mproductdetailsbean;
	}

	public static void setMproductdetailsbean(ProductdetailsBean mproductdetailsbean) {
		FlowersDataPersistence.mproductdetailsbean = mproductdetailsbean;
	}

	public static ClassificationBean getMclassificationbean() {
		return mclassificationbean;
	}

	public static void setMclassificationbean(ClassificationBean mclassificationbean) {
		FlowersDataPersistence.mclassificationbean = mclassificationbean;
	}

	public static Order_list_Two_Bean getMorder_list_two_bean() {
		return morder_list_two_bean;
	}

	/**
	 * Replaces any earlier Order_list_Two_Bean; the earlier value is not kept.
	 */
	public static void setMorder_list_two_bean(Order_list_Two_Bean morder_list_two_bean) {
		FlowersDataPersistence.morder_list_two_bean = morder_list_two_bean;
	}

}
