/*
 * Binds a list of FacialTicketResponse entries to gallery rows, each with an image and a delete
 * label. getView reuses rows through a ViewHolder that ViewInjector2 fills and the row's tag
 * stores. Only entries of type 0 get a thumbnail decoded from their path, and that thumbnail is
 * kept in a map owned by the adapter. Delete clicks go to whatever listener
 * setOnPhotoRemoveListener last set.
 */
package com.evdavan.sdk.ui.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.EmptyInputStream;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReplyAdapter extends BaseAdapter {
	private ArrayList<FacialTicketResponse> items;
	private Context context;
	/**
	 * Keyed by file path, so entries sharing a path share one bitmap; nothing in this class ever
	 * removes entries.
	 */
	private HashMap<String, Bitmap> bitmapCache;
	private ViewHolder holder;
	private OnPhotoRemoveListener removeListener;
	
	public ReplyAdapter(Context context, ArrayList<FacialTicketResponse> items){
		this.bitmapCache = new HashMap<String, Bitmap>();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when the list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(
			        ResourceHelper.getResourceId(context, "lib_item_gallery", "layout"), null);
			holder = new ViewHolder();
			ViewInjector2.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deleteText.setText(ResourceHelper.getPluginString(context, "lib_delete"));
		
		if ((items != null) && (items.get(position) != null)){
			// only entries of type 0 get a thumbnail and a delete action
			if (items.get(position).getType() == 0){
				// The listener is looked up when clicked, so one set after binding still receives
				// the event; the position is the one captured at bind time.
				holder.deleteText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(removeListener != null){
							removeListener.onRemove(position);
						}
					}
				});
				String path = items.get(position).getPath();
				// Each path is decoded once, within 150 by 150 bounds. A null result is stored
				// too, so that path is not decoded again.
				if (!bitmapCache.containsKey(path)){
					Bitmap bitmap = EmptyInputStream.decodeBitmap(path, 
							150, 150);
					holder.imageView.setImageBitmap(bitmap);
					bitmapCache.put(path, bitmap);
				} else {
					holder.imageView.setImageBitmap(bitmapCache.get(path));
				}
			} else {
				// Clearing both stops a recycled row from keeping a previous entry's thumbnail or
				// delete action.
				holder.deleteText.setOnClickListener(null);
				holder.imageView.setImageBitmap(null);
			}
		}

		return convertView;
	}

	private final class ViewHolder {
		@InjectView(name = "lib_image", type = "id")
		private ImageView imageView;

		@InjectView(name = "lib_delete", type = "id")
		private TextView deleteText;
	}
	
	public void setOnPhotoRemoveListener(OnPhotoRemoveListener removeListener){
		this.removeListener = removeListener;
	}
	
	public interface OnPhotoRemoveListener{
		void onRemove(int pos);
	}
}
