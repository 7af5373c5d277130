/*
 * Plain data holder for a set of device properties, one String per property, each read and written
 * through its own getter and setter with no checks or conversion. Nothing is computed here: the
 * code that collects the values sets them one at a time, and the code that builds the upload reads
 * them back. The class comment says each field name is the key a value is reported under, so
 * renaming a field would change that key. toString lists every property in declaration order for
 * logging.
 */
package com.wellevia.dfga.sdk.bean;

/**
 * 设备信息，字段名即上报时的键名
 */
public class DeviceInfoBean {

    /**
     * All 37 fields are Strings that start as null and stay null until their setter runs, so every
     * reader must allow for null; nothing here parses, trims or validates a value.
     */
    private String adid;
    private String adm;
    private String afid;
    private String anid;
    private String bsid;
    private String cty;
    private String dc;
    private String did;
    private String disk;
    private String dmd;
    private String dnm;
    private String dss;
    private String dt;
    private String dtp;
    private String idfa;
    private String ip;
    private String jb;
    private String lag;
    private String mac;
    private String mbd;
    private String mmr;
    private String ndid;
    private String net;
    private String os;
    private String phn;
    private String pn;
    private String res;
    private String sdk;
    private String soc;
    private String ssid;
    private String udid;
    private String vdid;
    private String cpu;
    private String cpuc;
    private String gpu;
    private String emn;
    /**
     * extra is a single String like the other fields, not a map; any structure inside it is up to
     * the code that fills it.
     */
    private String extra;

    /**
     * The getters and setters below only pass values through: a setter overwrites the previous
     * value, null included, and a getter returns exactly what was last set, with no defaulting.
     */
    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getAnid() {
        return anid;
    }

    public void setAnid(String anid) {
        this.anid = anid;
    }

    public String getBsid() {
        return bsid;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public String getCty() {
        return cty;
    }

    public void setCty(String cty) {
        this.cty = cty;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDisk() {
        return disk;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public String getDmd() {
        return dmd;
    }

    public void setDmd(String dmd) {
        this.dmd = dmd;
    }

    public String getDnm() {
        return dnm;
    }

    public void setDnm(String dnm) {
        this.dnm = dnm;
    }

    public String getDss() {
        return dss;
    }

    public void setDss(String dss) {
        this.dss = dss;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDtp() {
        return dtp;
    }

    public void setDtp(String dtp) {
        this.dtp = dtp;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getLag() {
        return lag;
    }

    public void setLag(String lag) {
        this.lag = lag;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMbd() {
        return mbd;
    }

    public void setMbd(String mbd) {
        this.mbd = mbd;
    }

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public String getNdid() {
        return ndid;
    }

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPhn() {
        return phn;
    }

    public void setPhn(String phn) {
        this.phn = phn;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getSoc() {
        return soc;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getVdid() {
        return vdid;
    }

    public void setVdid(String vdid) {
        this.vdid = vdid;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getCpuc() {
        return cpuc;
    }

    public void setCpuc(String cpuc) {
        this.cpuc = cpuc;
    }

    public String getGpu() {
        return gpu;
    }

    public void setGpu(String gpu) {
        this.gpu = gpu;
    }

    public String getEmn() {
        return emn;
    }

    public void setEmn(String emn) {
        this.emn = emn;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Replaces the whole extra text; a caller that wants to add to it must read it, merge, and set
     * it again.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation in declaration order and writes each value raw: null
        // appears as the word null, and values are neither quoted nor escaped. For example, a bean
        // with only adid set to x gives text that starts DeviceInfoBean{adid=x, adm=null,
        // afid=null and ends , extra=null}. Every property is printed in full, so the text can be
        // long.
        return "DeviceInfoBean{"
                + "adid=" + adid
                + ", adm=" + adm
                + ", afid=" + afid
                + ", anid=" + anid
                + ", bsid=" + bsid
                + ", cty=" + cty
                + ", dc=" + dc
                + ", did=" + did
                + ", disk=" + disk
                + ", dmd=" + dmd
                + ", dnm=" + dnm
                + ", dss=" + dss
                + ", dt=" + dt
                + ", dtp=" + dtp
                + ", idfa=" + idfa
                + ", ip=" + ip
                + ", jb=" + jb
                + ", lag=" + lag
                + ", mac=" + mac
                + ", mbd=" + mbd
                + ", mmr=" + mmr
                + ", ndid=" + ndid
                + ", net=" + net
                + ", os=" + os
                + ", phn=" + phn
                + ", pn=" + pn
                + ", res=" + res
                + ", sdk=" + sdk
                + ", soc=" + soc
                + ", ssid=" + ssid
                + ", udid=" + udid
                + ", vdid=" + vdid
                + ", cpu=" + cpu
                + ", cpuc=" + cpuc
                + ", gpu=" + gpu
                + ", emn=" + emn
                + ", extra=" + extra
                + "}";
    }
}
