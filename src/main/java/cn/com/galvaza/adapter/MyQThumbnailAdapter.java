/*
 * Shows a grid of thumbnails from path strings that can be local files or web URLs. Each image is
 * loaded asynchronously by the image base adapter, with a default drawable shown until it arrives.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.utils.ParamsCheckUtils;

public class MyQThumbnailAdapter extends MyImgAdapterBaseAbs<String> {
    private static class Holder {
        ImageView item_grida_image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail_grida, null);
            holder = new Holder();
            holder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            // Long-clicks on the image itself are turned off.
            holder.item_grida_image.setLongClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final String picUrl = getItem(position);

        if (!ParamsCheckUtils.isNull(picUrl) && !picUrl.startsWith("http:") && !picUrl.startsWith("https:"))
            //加载本地文件
            getAsyncBitMap(holder.item_grida_image, "file:///" + picUrl, R.drawable.default_image_layer);
        else
            //加载网络文件
            getAsyncBitMap(holder.item_grida_image, picUrl, R.drawable.default_image_layer);

        return convertView;
    }
}
