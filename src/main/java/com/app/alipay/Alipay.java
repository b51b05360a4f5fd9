package com.app.alipay;

/**
 * 支付宝支付参数: the order the server created (number, subject, amount, notify URL) and the
 * merchant data needed to sign it.
 */
public class Alipay {
	/** 合作者身份ID */
	private String partner;
	/** 卖家支付宝账号 */
	private String seller;
	/** 商户私钥, PKCS8 in base64 */
	private String rsaPrivate;
	/** 支付宝公钥 */
	private String rsaPublic;
	/** 商户订单号 */
	private String orderId;
	/** 商品名称 */
	private String subject;
	/** 金额, in yuan */
	private String feeCount;
	/** 服务器异步通知地址 */
	private String notifyUrl;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	/**
	 * Base64 PKCS8 text as SignUtils.sign expects; null there makes sign return null.
	 */
	public String getRsaPrivate() {
		return rsaPrivate;
	}

	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}

	public void setRsaPublic(String rsaPublic) {
		this.rsaPublic = rsaPublic;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFeeCount() {
		return feeCount;
	}

	/**
	 * A string passed on as the server wrote it; no rounding or formatting happens here.
	 */
	public void setFeeCount(String feeCount) {
		this.feeCount = feeCount;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
