/*
 * Binds a list of logged-in devices to rows that show an icon, a name, a status label and,
 * depending on viewMode, either a force-offline button or a single-choice checkbox. getView
 * inflates or reuses a row, fills it from the OnlineDevice at that position, and hands the row to
 * bindForceOfflineButton or bindOfflineCheckBox. Row 0 is always labelled as the user's own device
 * and never gets either control. Selection lives both in selectedPosition and in each item's
 * selected flag; toggleSelection keeps the two in step, and setSelectedPosition reports every
 * change to OnSelectListener. markDeviceOffline flags one item by device id and clears the
 * selection.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.annotation.ResourceId;

import java.util.List;

/**
 * 登录设备管理界面的登录设备列表适配器
 */
public class DeviceAdapter extends BaseAdapter {
    private OnSelectListener selectListener;
    private OnForceOfflineListener forceOfflineListener;
    /**
     * -1 means nothing is selected; any other value is an index into devices.
     */
    private int selectedPosition = -1;
    /**
     * The value 2 shows the force-offline button; any other value shows checkboxes instead.
     */
    protected int viewMode = 2;

    protected final Context context;
    protected List<OnlineDevice> devices;

    /**
     * The list is kept by reference, not copied, so changes made by the caller show on the next
     * notifyDataSetChanged.
     */
    protected DeviceAdapter(Context context, List<OnlineDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * 切换选中状态
     */
    private void toggleSelection(int position) {
        // Out-of-range positions are ignored, so the selection and the listener stay unchanged.
        if (position < 0 || position >= devices.size()) {
            return;
        }
        // The old item's flag is cleared first in every case, which keeps at most one item
        // flagged. The size check covers a list that has shrunk since that row was selected.
        if (selectedPosition != -1 && selectedPosition < devices.size()) {
            OnlineDevice oldItem = devices.get(selectedPosition);
            oldItem.setSelected(false);
        }
        OnlineDevice item = devices.get(position);

        // Clicking a new row selects it; clicking the selected row again deselects it. For
        // example, with row 3 selected, a click on 5 makes selectedPosition 5, and a second click
        // on 5 sets it to -1.
        if (selectedPosition != position) {
            setSelectedPosition(position);
            item.setSelected(true);
        } else {
            setSelectedPosition(-1);
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }


    public void setViewMode(int mode) {
        this.viewMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Only an empty list is guarded; an out-of-range position on a non-empty list still throws
        // from List.get.
        return getCount() > 0 ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DeviceViewHolder viewHolder;
        final OnlineDevice device = devices.get(position);
        // A new row is inflated once and its fields are filled through the ResourceId annotations
        // on DeviceViewHolder. The holder is stored in the tag so recycled rows skip both steps.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context,"lib_item_login_device"), parent, false);
            viewHolder = new DeviceViewHolder();
            ViewInjector.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }
        String drawableName;
        // Each osType code picks a drawable by name, and any unlisted code falls back to the
        // generic other-device icon.
        switch (device.getOsType()) {
            case 4:
                drawableName = "evdavan_manage_login_device_pc";
                break;
            case 1:
                drawableName = "evdavan_manage_login_device_ios";
                break;
            case 2: {
                drawableName = "evdavan_manage_login_device_android";
                break;
            }
            case 18: {
                drawableName = "evdavan_manage_login_device_harmony";
                break;
            }
            default:
                drawableName = "evdavan_manager_login_other_device";
                break;
        }
        viewHolder.icon.setBackground(DrawableLoader.loadDrawableByName(context, drawableName));

        // Rows after the first get either the offline label or an empty string. The empty string
        // has to be set because a recycled row may still show the previous device's text.
        if (position > 0) {
            if (device.isOffline()) {
                viewHolder.statusText.setText(ResourceUtil.getString(context, "lib_device_has_offline"));
                // 该设备已经离线
            } else {
                viewHolder.statusText.setText("");
                // 非当前设备, 可能未离线
            }
        } else {
            // 当前设备, 正常显示.
            viewHolder.statusText.setText(ResourceUtil.getString(context, "lib_device_your_device"));
        }
        viewHolder.deviceNameText.setText(device.getDeviceName());


        //优化显示效果
        if (viewHolder.layoutChangeListener != null) {
            viewHolder.deviceNameText.removeOnLayoutChangeListener(viewHolder.layoutChangeListener);
        }
        viewHolder.layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int deviceNameTextWidth = viewHolder.deviceNameText.getWidth();
                int descContainerWidth = viewHolder.descContainer.getWidth();
                int statusTextWidth = viewHolder.statusText.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.deviceNameText.getLayoutParams();
                // 剩余宽度内可以放置 deviceNameText ,即 deviceNameText 设置为 wrap_content 即可,此时可以避免挤压到 statusText
                if (deviceNameTextWidth + statusTextWidth + DisplayUtil.dpToPx(context, 12) < descContainerWidth) {
                    // Params are only reset when they differ, because setLayoutParams requests
                    // another layout, which would call this listener again without end.
                    if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT || params.weight != 0f) {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = 0f;
                        viewHolder.deviceNameText.setLayoutParams(params);
                    }
                } else {
                    //文字会换行 ,设置在0dp, 最大宽度为权重
                    if (params.width != 0 || params.weight != 1f) {
                        params.width = 0;
                        params.weight = 1f;
                        viewHolder.deviceNameText.setLayoutParams(params);
                    }
                }
            }
        };
        viewHolder.deviceNameText.addOnLayoutChangeListener(viewHolder.layoutChangeListener);
        // Both branches reset the controls of the other mode, because a recycled row may carry
        // listeners or visibility from an earlier bind.
        if (viewMode == 2) {
            viewHolder.offlineCheckBox.setVisibility(View.GONE);
            viewHolder.offlineCheckBox.setOnClickListener(null);
            convertView.setOnClickListener(null);
            bindForceOfflineButton(viewHolder, position, device);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.forceOfflineText.setVisibility(View.GONE);
            bindOfflineCheckBox(viewHolder, convertView, position, device);
        }
        return convertView;
    }

    public void setDevices(List<OnlineDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setForceOfflineListener(OnForceOfflineListener forceOfflineListener) {
        this.forceOfflineListener = forceOfflineListener;
    }


    /**
     * 绑定强制下线按钮
     */
    private void bindForceOfflineButton(DeviceViewHolder viewHolder, final int position, final OnlineDevice device) {
        // Only online devices after the first row get the button. The listener is read at click
        // time, so a listener set after binding still receives the click.
        if (position > 0 && !device.isOffline()) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.forceOfflineText.setVisibility(View.VISIBLE);
            viewHolder.forceOfflineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (forceOfflineListener != null) {
                        forceOfflineListener.onForceOffline(device);
                    }

                }
            });
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.forceOfflineText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定复选框
     */
    private void bindOfflineCheckBox(DeviceViewHolder viewHolder, View convertView, final int position, final OnlineDevice device) {
        // A row is checked only when its index matches selectedPosition and its item flag is also
        // set.
        boolean selected = position == selectedPosition && device.isSelected();
        viewHolder.offlineCheckBox.setChecked(selected);
        if (position > 0 && !device.isOffline()) {
            viewHolder.offlineCheckBox.setVisibility(View.VISIBLE);
            viewHolder.offlineCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position);
                }
            });

            // The whole row toggles too, not just the checkbox, and both go through
            // toggleSelection, so they share one selection.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position);
                }
            });
        } else {
            viewHolder.offlineCheckBox.setVisibility(View.GONE);
            viewHolder.offlineCheckBox.setOnClickListener(null);
            convertView.setOnClickListener(null);
        }
    }

    /**
     * Every change is reported, including -1 for a cleared selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (this.selectListener != null) {
            selectListener.onSelect(selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void markDeviceOffline(OnlineDevice device) {
        // Items are matched by device id, not by reference, and only the first match is marked. If
        // nothing matches, neither the selection nor the views change.
        for (OnlineDevice item : devices) {
            if (item.getDeviceId().equals(device.getDeviceId())) {
                item.setOffline(true);
                setSelectedPosition(-1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    private static class DeviceViewHolder {
        @ResourceId(str_ID = "ivLoginDevice")
        private ImageView icon;
        @ResourceId(str_ID = "llLoginDeviceDesc")
        private ViewGroup descContainer;
        @ResourceId(str_ID = "tvLoginDeviceDescription")
        private TextView deviceNameText;
        @ResourceId(str_ID = "tvLoginDeviceStatus")
        private TextView statusText;
        @ResourceId(str_ID = "tvForceDeviceOffline")
        private TextView forceOfflineText;
        @ResourceId(str_ID = "loginDeviceDivider")
        private View divider;
        @ResourceId(str_ID = "cbDeviceOffline")
        private CheckBox offlineCheckBox;
        /**
         * Kept per holder so the next bind of a recycled row can remove it.
         */
        private View.OnLayoutChangeListener layoutChangeListener;
    }

    /* 选中设备后的通知接口 */
    public interface OnSelectListener {
        public void onSelect(int position);
    }

    /**
     * 强制下线的通知接口
     */
    public interface OnForceOfflineListener {
        public void onForceOffline(OnlineDevice device);
    }
}
