/*
 * Renders news items in one of three layouts chosen by getItemViewType from each item's
 * cover-display setting and which of its images are present. Types 0, 1 and -1 share a left/right
 * layout, type 2 uses a big-image layout and type 3 a four-cell grid. On every bind, the shared
 * text fields are filled, all image views are hidden, and then only the views for the item's type
 * are shown and loaded asynchronously.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.NewsDefaultListRun;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.utils.ParamsCheckUtils;

public class NewsAdapter extends MyImgAdapterBaseAbs<NewsDefaultListRun.NewsItem> {

	class Holder {
		public TextView title;
		public TextView deptName;
		public TextView commentCount;
		public TextView createdOn;
		public ImageView imgleft;
		public ImageView imgright;
		/**
		 * Four slots, because the grid layout has four images; the big-image layout uses only slot
		 * 0, and the left/right layout leaves them all null.
		 */
		public ImageView[] img = new ImageView[4];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsDefaultListRun.NewsItem it = getItem(position);
		// The type decides which layout is inflated, and the list hands back a recycled view only
		// for a matching type, so the Holder's non-null fields fit the current item.
		int type = getItemViewType(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Items with no usable image (-1) reuse the left/right layout with both images left
			// hidden.
			if (type == 0 || type == 1 || type == -1) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_img_item_left_right, null);
				holder.imgleft = (ImageView) convertView.findViewById(R.id.imgleft);
				holder.imgright = (ImageView) convertView.findViewById(R.id.imgright);
			} else if (type == 2) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_img_item_big, null);
				holder.img[0] = (ImageView) convertView.findViewById(R.id.img1);
			} else if (type == 3) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_img_item_grid, null);
				holder.img[0] = (ImageView) convertView.findViewById(R.id.img1);
				holder.img[1] = (ImageView) convertView.findViewById(R.id.img2);
				holder.img[2] = (ImageView) convertView.findViewById(R.id.img3);
				holder.img[3] = (ImageView) convertView.findViewById(R.id.img4);
			}
			// Every layout has these four text views, so they are looked up whatever the type.
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.deptName = (TextView) convertView.findViewById(R.id.deptName);
			holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
			holder.createdOn = (TextView) convertView.findViewById(R.id.createdOn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(it.getTitle());
		holder.deptName.setText(it.getDeptName());
		// The count is shown with the text suffix "评论" appended.
		holder.commentCount.setText(it.getCommentCount() + "评论");
		holder.createdOn.setText(it.getCreatedOn());
		// A recycled row may still show images from its last item, so all of them are hidden
		// before the current type's images are made visible.
		setImgGone(holder);
		if (type == 0) {
			holder.imgleft.setVisibility(View.VISIBLE);
			getAsyncBitMap(holder.imgleft, it.getThumbnailImgPath(), R.drawable.default_image_layer);
		} else if (type == 1) {
			holder.imgright.setVisibility(View.VISIBLE);
			getAsyncBitMap(holder.imgright, it.getThumbnailImgPath(), R.drawable.default_image_layer);
		} else if (type == 2) {
			holder.img[0].setVisibility(View.VISIBLE);
			getAsyncBitMap(holder.img[0], it.getBigImgPath(), R.drawable.default_image_layer);
		} else if (type == 3) {
			// Shows at most four grid images; for example, 6 images fill slots 0–3 and 2 images
			// fill slots 0 and 1 while slots 2 and 3 stay hidden.
			for (int i = 0; i < Math.min(it.getImgs().size(), holder.img.length); i++) {
				holder.img[i].setVisibility(View.VISIBLE);
				getAsyncBitMap(holder.img[i], it.getImgs().get(i).getThumbnailPath(), R.drawable.default_image_layer);
			}
		}
		return convertView;
	}

	/**
	 * Null checks are needed because each layout fills only some of the Holder's image fields.
	 */
	private void setImgGone(Holder holder) {
		for (int i = 0; i < holder.img.length; i++) {
			if (holder.img[i] != null) {
				holder.img[i].setVisibility(View.GONE);
			}
		}
		if (holder.imgleft != null)
			holder.imgleft.setVisibility(View.GONE);
		if (holder.imgright != null)
			holder.imgright.setVisibility(View.GONE);
	}

	@Override
	public int getItemViewType(int position) {// 0 left image, 1 right image, 2 big image,
												// 3 image grid, -1 no image
		NewsDefaultListRun.NewsItem it = getItem(position);
		// The cover display is compared without regard to case, and a type is chosen only if its
		// image is present. For example, "lefttitle" with an empty thumbnail path fails the first
		// test, fails the other three names and returns -1.
		return ("LeftTitle".toLowerCase().equals(it.getCoverDisplay().toLowerCase()) && !ParamsCheckUtils.isNull(it.getThumbnailImgPath())) ? 0 : ("RightTitle".toLowerCase().equals(it.getCoverDisplay()
				.toLowerCase()) && !ParamsCheckUtils.isNull(it.getThumbnailImgPath())) ? 1 : ("BelowTitleBigImg".toLowerCase().equals(it.getCoverDisplay().toLowerCase()) && !ParamsCheckUtils.isNull(it
				.getBigImgPath())) ? 2 : ("BelowGrid".toLowerCase().equals(it.getCoverDisplay().toLowerCase()) && it.getImgs().size() > 0) ? 3 : -1;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
}
