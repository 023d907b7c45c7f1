/*
 * Holds the fields of an Alipay order request and joins them into the single string that
 * buildQuery returns. The setters only store values, with no checks, and the order of fields in
 * the output is set by buildQuery, not by the order of declaration.
 */
package com.fenvatia.scale.lib.util.pay;

public class AlipayParams {
    private String service;
    private String partner;
    private String inputCharset;
    private String notifyUrl;
    private String outTradeNo;
    private String subject;
    private String paymentType;
    private String sellerId;
    private String totalFee;
    private String body;

    /**
     * Signature fields, which buildQuery writes last, after the order fields.
     */
    private String sign;
    private String signType;
    private String itBPay;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getInputCharset() {
        return inputCharset;
    }

    public void setInputCharset(String inputCharset) {
        this.inputCharset = inputCharset;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getItBPay() {
        return itBPay;
    }

    public void setItBPay(String itBPay) {
        this.itBPay = itBPay;
    }

    /**
     * Each pair has the form key="value", and the pairs are joined by '&' in a fixed order ending
     * with sign and signType. An unset field appears as the text null, e.g. partner="null". With
     * only partner set to 2088 and all else unset, the output begins
     * inputCharset="null"&itBPay="null"&notifyUrl="null"&outTradeNo="null"&partner="2088"&....
     */
    public String buildQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append("inputCharset=\"").append(inputCharset + "\"&")
            .append("itBPay=\"").append(itBPay + "\"&")
            .append("notifyUrl=\"").append(notifyUrl + "\"&")
            .append("outTradeNo=\"").append(outTradeNo + "\"&")
            .append("partner=\"").append(partner + "\"&")
            .append("paymentType=\"").append(paymentType + "\"&")
            .append("service=\"").append(service + "\"&")
            .append("sellerId=\"").append(sellerId + "\"&")
            .append("subject=\"").append(subject + "\"&")
            .append("totalFee=\"").append(totalFee + "\"&")
            .append("sign=\"").append(sign + "\"&")
            .append("signType=\"").append(signType + "\"");
        return sb.toString();
    }
}
