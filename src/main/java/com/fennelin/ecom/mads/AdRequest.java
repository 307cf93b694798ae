/*
 * Holds the parameters of one ad request, with defaults, and turns them into a string map with
 * getRequestMap. Each field is set and read only through its own setter and getter. When the map
 * is built, optional strings are skipped if they are empty, appt is always sent, the IP falls back
 * to the device's local address, and industry is skipped at its -1 default. pd, pt and st can be
 * read only through their getters.
 */
package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求参数
 */
public class AdRequest {

    /** 媒体id */
    private String esid = "";

    /** App id */
    private String appid = "";

    /** APP类型 */
    private int appType = 1;

    /** 用户id */
    private String uid = "";

    /** 密度 */
    private int pd = 31;

    /** 广告位类型 */
    private int pt = 1;

    /** 用户访问手机系统 */
    private int st = 1;

    /** 广告关键字 */
    private String qry = "";

    /** 城市编码 */
    private String cid = "";

    /** 要求服务端返回的用户对应IP */
    private String ip = "";

    /** 要求服务端返回的用户对应MOB格式手机号 */
    private String mob = "";

    /** 媒体定向的行业id，-1 表示不定向 */
    private int industry = -1;

    public int getAppType() {
        return appType;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    /**
     * 获取媒体ID
     *
     * @return 媒体ID
     */
    public String getEsid() {
        return esid;
    }

    public int getIndustry() {
        return industry;
    }

    public String getIp() {
        return ip;
    }

    public String getMob() {
        return mob;
    }

    public int getPd() {
        return pd;
    }

    public int getPt() {
        return pt;
    }

    public String getQry() {
        return qry;
    }

    /**
     * 获取请求参数
     *
     * @return 请求的参数 Map
     */
    public Map<String, String> getRequestMap() {
        // A new HashMap is built on every call, so a caller can change the result without touching
        // this request; key order is not fixed.
        Map<String, String> requestMap = new HashMap<String, String>();
        // An optional string is added only when StringUtils.isEmpty rejects it, so a field left at
        // its default is not sent.
        if (!StringUtils.isEmpty(esid)) {
            requestMap.put("esid", esid);
        }
        if (!StringUtils.isEmpty(appid)) {
            requestMap.put("appid", appid);
        }
        // appt is always present, even at the default, written as a decimal string; for example
        // setAppType(2) gives "appt" -> "2".
        requestMap.put("appt", "" + appType);
        if (!StringUtils.isEmpty(uid)) {
            requestMap.put("uid", uid);
        }
        if (!StringUtils.isEmpty(qry)) {
            requestMap.put("qry", qry);
        }
        if (!StringUtils.isEmpty(cid)) {
            requestMap.put("cid", cid);
        }
        if (!StringUtils.isEmpty(ip)) {
            requestMap.put("ip", ip);
        } else {
            // With no explicit ip the local address from SDKUtils is sent instead; a null result
            // leaves the "ip" key out.
            String localIpAddress = SDKUtils.getLocalIpAddress();
            if (localIpAddress != null) {
                requestMap.put("ip", localIpAddress);
            }
        }
        if (!StringUtils.isEmpty(mob)) {
            requestMap.put("mob", mob);
        }
        // -1 means no industry targeting; setIndustry(5) gives "industry" -> "5", while the
        // default adds nothing.
        if (-1 != industry) {
            requestMap.put("industry", "" + industry);
        }
        return requestMap;
    }

    public int getSt() {
        return st;
    }

    public String getUid() {
        return uid;
    }

    /**
     * 设置APP类型
     *
     * @param appType APP类型
     */
    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * 设置APP id
     *
     * @param appid APP ID
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * 设置城市编码
     *
     * @param cid 城市编码
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * 设置媒体ID
     *
     * @param esid 媒体ID
     */
    public void setEsid(String esid) {
        this.esid = esid;
    }

    /**
     * 设置行业定向
     *
     * @param industry 行业id
     */
    public void setIndustry(int industry) {
        // Passing -1 turns industry targeting off again.
        this.industry = industry;
    }

    /**
     * 设置IP
     *
     * @param ip IP地址
     */
    public void setIp(String ip) {
        // Setting an empty value makes getRequestMap send the device's local IP instead.
        this.ip = ip;
    }

    /**
     * 设置MOB
     *
     * @param mob 移动号码
     */
    public void setMob(String mob) {
        this.mob = mob;
    }

    /**
     * 设置密度
     *
     * @param pd 密度
     */
    public void setPd(int pd) {
        this.pd = pd;
    }

    /**
     * 设置广告位类型
     *
     * @param pt 广告位类型
     */
    public void setPt(int pt) {
        this.pt = pt;
    }

    /**
     * 设置广告关键字
     *
     * @param qry 广告关键字
     */
    public void setQry(String qry) {
        this.qry = qry;
    }

    /**
     * set st
     *
     * @param st
     *            用户访问手机系统
     */
    public void setSt(int st) {
        this.st = st;
    }

    /**
     * set uid
     *
     * @param uid 用户id
     */
    public void setUid(String uid) {
        // uid is sent only when StringUtils.isEmpty rejects it.
        this.uid = uid;
    }
}
