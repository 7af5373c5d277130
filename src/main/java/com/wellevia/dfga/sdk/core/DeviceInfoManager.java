/*
 * Builds and caches a single device-description bean for the process and turns it into a flat
 * string map for reporting. getDeviceInfo creates the bean on first use. refreshDeviceInfo
 * re-reads only the identifier fields and the emn sum. Both run under one lock, so generation and
 * refresh never overlap. getDeviceInfoMap reads the cached bean without generating it, so one of
 * the other two must have run before it.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.DeviceInfoBean;
import com.wellevia.dfga.sdk.utils.CpuInfo;
import com.wellevia.dfga.sdk.utils.DeviceInfoProvider;
import com.wellevia.dfga.sdk.utils.DiskInfo;
import com.wellevia.dfga.sdk.utils.GpuInfo;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.MemoryUtil;
import com.wellevia.dfga.sdk.utils.StringUtils;
import com.wellevia.dfga.sdk.utils.device.IndexStore;

import java.util.HashMap;
import java.util.Locale;

public class DeviceInfoManager {
    /**
     * Guards creation and in-place updates of deviceInfo; getDeviceInfo and refreshDeviceInfo both
     * hold it for their whole body.
     */
    private final Object lock = new Object();

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization guarantees that creation happens once.
     */
    private static class DeviceInfoHolder {
        private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    }

    /**
     * Null until the first getDeviceInfo or refreshDeviceInfo call. After that the same bean
     * object is kept and refreshes change its fields in place, so anyone holding the bean sees
     * those changes.
     */
    private DeviceInfoBean deviceInfo;

    public static DeviceInfoManager getInstance(){
        return DeviceInfoHolder.INSTANCE;
    }

    /**
     * Copies each bean field into a new map under a short key. The value given to setExtra has no
     * key here, so it is never in the map. Values go in exactly as the getters return them, so
     * placeholder fields carry the text NULL.
     */
    private HashMap<String, String> buildDeviceParams(DeviceInfoBean info) {
        HashMap<String, String> params = new HashMap<>();

        params.put("adid", info.getAdid());
        params.put("adm", info.getAdm());
        params.put("afid", info.getAfid());
        params.put("anid", info.getAnid());
        params.put("bsid", info.getBsid());
        params.put("cty", info.getCty());
        params.put("dc", info.getDc());
        params.put("did", info.getDid());
        params.put("disk", info.getDisk());
        params.put("dmd", info.getDmd());
        params.put("dnm", info.getDnm());
        params.put("dss", info.getDss());
        params.put("dt", info.getDt());
        params.put("dtp", info.getDtp());
        params.put("idfa", info.getIdfa());
        params.put("ip", info.getIp());
        params.put("jb", info.getJb());
        params.put("lag", info.getLag());
        params.put("mac", info.getMac());
        params.put("mbd", info.getMbd());
        params.put("mmr", info.getMmr());
        params.put("ndid", info.getNdid());
        params.put("net", info.getNet());
        params.put("os", info.getOs());
        params.put("phn", info.getPhn());
        // 包名
        params.put("pn", info.getPn());
        params.put("res", info.getRes());
        // SDK 版本
        params.put("sdk", info.getSdk());
        params.put("soc", info.getSoc());
        params.put("ssid", info.getSsid());
        params.put("udid", info.getUdid());
        params.put("vdid", info.getVdid());
        params.put("cpu", info.getCpu());
        params.put("cpuc", info.getCpuc());
        params.put("gpu", info.getGpu());
        params.put("emn",info.getEmn());
        return params;
    }

    /**
     * Replaces deviceInfo with a fully populated bean; the caller must hold lock, and both callers
     * do. Fields with nothing to read get the literal text NULL.
     */
    private void generateDeviceInfo(Context context) {
        deviceInfo = new DeviceInfoBean();
        String androidId = DeviceInfoProvider.getAdId(context);
        String gid = DeviceInfoProvider.getAfId(context);
        deviceInfo.setAdid(androidId);
        deviceInfo.setAfid(gid);
        deviceInfo.setIdfa(DeviceInfoProvider.getOaid(context));
        deviceInfo.setVdid(DeviceInfoProvider.getMiitVaid(context));
        deviceInfo.setAdm("NULL");
        deviceInfo.setNdid(DeviceInfoProvider.getDeviceUuid(context));
        // udid is derived from the two ids read above, so those must be fetched before this call.
        deviceInfo.setUdid(DeviceInfoProvider.getDfgaUdid(context, androidId, gid));
        deviceInfo.setAnid("NULL");
        deviceInfo.setDid(DeviceInfoProvider.getOldDeviceUuid(context));
        deviceInfo.setExtra("NULL");
        deviceInfo.setMac("NULL");
        deviceInfo.setBsid("NULL");
        deviceInfo.setIp(DeviceInfoProvider.getIpAddress());
        deviceInfo.setNet(DeviceInfoProvider.getNetworkType(context));
        // Doubles every single quote in the SSID, e.g. a'b becomes a''b.
        deviceInfo.setSsid(DeviceInfoProvider.getWifiSsid(context).replace("'", "''"));

        // cached values win; otherwise read the hardware info directly
        String cpu = PreferenceHelper.getString(context, "preference_cpu_info", "NULL");
        String gpu = PreferenceHelper.getString(context, "preference_gpu_info", "NULL");
        // The hardware is read only when isEmptyOrNull rejects the stored text. For example, a GPU
        // vendor V and renderer R give the text "V R".
        String cpuInfo = StringUtils.isEmptyOrNull(cpu) ? CpuInfo.getCpuName() : cpu;
        String gpuInfo = StringUtils.isEmptyOrNull(gpu) ? String.format(Locale.getDefault(), "%s %s", GpuInfo.getVendor(), GpuInfo.getRenderer()) : gpu;

        deviceInfo.setCpu(cpuInfo);
        // The CPU count is stored as decimal text, e.g. 8 becomes "8".
        deviceInfo.setCpuc(Integer.toString(CpuInfo.getCpuCount()));
        deviceInfo.setGpu(gpuInfo);
        deviceInfo.setPhn("NULL");

        deviceInfo.setDc(DeviceInfoProvider.getCarrierName(context));
        deviceInfo.setSoc(DeviceInfoProvider.getSimOperator2(context));
        deviceInfo.setPn(context.getPackageName());
        // The SDK version is fixed text in this method.
        deviceInfo.setSdk("2.34.0");
        deviceInfo.setDtp(DeviceInfoProvider.getBrand());
        deviceInfo.setOs(DeviceInfoProvider.getOsVersion());
        deviceInfo.setCty(DeviceInfoProvider.getCountryCode(context));
        deviceInfo.setLag(DeviceInfoProvider.getLanguageLocale(context));
        deviceInfo.setDmd(DeviceInfoProvider.getModel());
        deviceInfo.setDnm(DeviceInfoProvider.getManufacturer());
        deviceInfo.setDss(DeviceInfoProvider.getPlatformType());
        // The time is converted to text because every bean field is a string.
        deviceInfo.setDt(String.valueOf(DeviceInfoProvider.getCurrentTimeMillis()));
        deviceInfo.setRes(DeviceInfoProvider.getScreenResolution(context));
        // jb is "1" on a rooted device and the NULL placeholder otherwise.
        deviceInfo.setJb(DeviceInfoProvider.isRooted() ? "1" : "NULL");
        deviceInfo.setMbd(DeviceInfoProvider.getBoard());
        // emn is the sum of the values IndexStore holds, as text. InitManager replaces those
        // values on a background thread when they change.
        deviceInfo.setEmn(String.valueOf(IndexStore.sumValues(context)));

        String memory = String.valueOf(DiskInfo.getTotalSize());
        deviceInfo.setDisk(memory);
        // Although the variable is named availableMemory, it holds MemoryUtil.getTotalMemory, the
        // total figure.
        String availableMemory = String.valueOf(MemoryUtil.getTotalMemory(context));
        deviceInfo.setMmr(availableMemory);

        Logger.d("---DeviceInfoManager--- generateDeviceInfo info: " + deviceInfo.toString());
    }


    /**
     * Returns the cached bean, generating it on the first call; the context is only used at that
     * point.
     */
    public DeviceInfoBean getDeviceInfo(Context context) {
        synchronized (lock) {
            if (null == deviceInfo) {
                generateDeviceInfo(context);
            }
            return deviceInfo;
        }
    }

    /**
     * If no bean exists yet, this builds a full one. Otherwise it re-reads only the ids, udid and
     * emn, so fields such as dt, ip and net keep the values from the first generation.
     */
    public void refreshDeviceInfo(Context context) {
        synchronized (lock) {
            if (null == deviceInfo) {
                generateDeviceInfo(context);
            } else {
                String androidId = DeviceInfoProvider.getAdId(context);
                String gid = DeviceInfoProvider.getAfId(context);
                deviceInfo.setAdid(androidId);
                deviceInfo.setAfid(gid);
                deviceInfo.setIdfa(DeviceInfoProvider.getOaid(context));
                deviceInfo.setVdid(DeviceInfoProvider.getMiitVaid(context));
                deviceInfo.setDid(DeviceInfoProvider.getOldDeviceUuid(context));
                deviceInfo.setNdid(DeviceInfoProvider.getDeviceUuid(context));
                deviceInfo.setUdid(DeviceInfoProvider.getDfgaUdid(context, androidId, gid));
                deviceInfo.setEmn(String.valueOf(IndexStore.sumValues(context)));
                Logger.d("---DeviceInfoManager--- refreshDeviceInfo info: " + deviceInfo.toString());
            }
        }
    }

    /**
     * Neither generates the bean nor takes the lock. With no bean it reports an error event,
     * throws in debug mode, and otherwise returns an empty map.
     */
    public HashMap<String, String> getDeviceInfoMap(Context context){
        if (deviceInfo == null) {
            HashMap<String, String> params = new HashMap<>();
            ErrorReporter.reportError(context, "getDevice device info must be not null");
            if (Logger.isDebugMode()) {
                throw new RuntimeException("get device info error!!!");
            }
            return params;
        }
        return buildDeviceParams(deviceInfo);
    }

}
