/*
 * Builds a three-wide grid from LocalImageHelper's shared image list. Picks are kept in a list of
 * the screen's own and are written back to LocalImageHelper only when finish is pressed. Both the
 * tap listener and the adapter set each check box from that list, so a box stays right after a tap
 * and after a cell is reused. LocalImageHelper.init and BaseActivity.Init must both have run
 * before the screen starts.
 */
package com.solnolix.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvarix.lib.R;
import com.solnolix.common.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The album screen: the device's images in a grid. A tap checks or unchecks one, up to
 * maxCount; finish hands the checked ones to LocalImageHelper, back leaves without a result.
 */
public class LocalAlbum extends BaseActivity {
	/**
	 * Picks in tap order.
	 */
	private final List<LocalImageHelper.LocalFile> checked = new ArrayList<LocalImageHelper.LocalFile>();
	private List<LocalImageHelper.LocalFile> images;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_album);
		// Throws NullPointerException if LocalImageHelper.init never ran.
		images = LocalImageHelper.getInstance().getImages();
		title = findViewById(R.id.album_title);
		// The counter starts at zero of the maximum, for example "0/2".
		title.setText("0/" + maxCount);
		GridView gridView = findViewById(R.id.gridview);
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocalImageHelper.LocalFile image = images.get(position);
				// remove returns true when the image was already picked, so tapping a picked image
				// unpicks it; otherwise the limit is checked before adding. With a maximum of 2
				// and two already picked, a third tap shows the Toast and changes nothing.
				if (!checked.remove(image)) {
					if (checked.size() >= maxCount) {
						Toast.makeText(LocalAlbum.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					checked.add(image);
				}
				((CheckBox) view.findViewById(R.id.checkbox)).setChecked(checked.contains(image));
				// The count is recounted after each accepted tap, for example "1/2" after the
				// first pick.
				title.setText(checked.size() + "/" + maxCount);
			}
		});
		findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives RESULT_CANCELED and LocalImageHelper
				// is untouched.
				finish();
			}
		});
		findViewById(R.id.album_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appends to whatever the shared list already holds. With images a and c picked in
				// that order, the list gains a then c.
				LocalImageHelper.getInstance().getCheckedItems().addAll(checked);
				LocalImageHelper.getInstance().setResultOk(true);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Cells are built in code; the check box takes R.id.checkbox so the tap listener can find it
	 * inside a cell.
	 */
	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout item = (FrameLayout) convertView;
			if (item == null) {
				item = new FrameLayout(LocalAlbum.this);
				ImageView imageView = new ImageView(LocalAlbum.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.addView(imageView);
				CheckBox checkBox = new CheckBox(LocalAlbum.this);
				checkBox.setId(R.id.checkbox);
				// Neither clickable nor focusable, so taps reach the grid's item click instead of
				// toggling the box on their own.
				checkBox.setClickable(false);
				checkBox.setFocusable(false);
				item.addView(checkBox);
			}
			// Square cells a third of the grid's width, so a 720-pixel grid gives 240x240. The
			// size is set on every call, including for reused cells.
			int size = parent.getWidth() / 3;
			item.setLayoutParams(new GridView.LayoutParams(size, size));
			LocalImageHelper.LocalFile image = images.get(position);
			// Uses the thumbnail when MediaStore has one and the full image otherwise; the file
			// scheme lets the image loader read a local path.
			String path = image.getThumbnailPath() != null ? image.getThumbnailPath() : image.getOriginalPath();
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) item.getChildAt(0));
			((CheckBox) item.findViewById(R.id.checkbox)).setChecked(checked.contains(image));
			return item;
		}
	}
}
