/*
 * Shows one photo group's thumbnails in a grid and opens a tapped photo full size in a dialog.
 * onCreate reads the group id and title from the intent extras, loads the group both as a list and
 * as a cursor from the same data source, and binds the cursor to the grid through the cursor
 * adapter, which fetches each row's photothumb image. Taps come back to onItemClick, which looks
 * up the photo by position in the list.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.adapters.LazySimpleCursorWithImageManagerAdapter;
import com.renvovik.basketme.dao.DataHelper;
import com.renvovik.basketme.dao.PhotosDataSource;
import com.renvovik.basketme.model.Photos;

import java.util.List;

/**
 * Thumbnails of the photos stored for one photo group; a tap shows that photo full size.
 */
public class ImageGridActivity extends BaseActivity {

	List<Photos> photos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid_fragment);

		Bundle extras = getIntent().getExtras();
		long photoGroupId = extras.getLong("PHOTOLIST_PHOTOGROUPID");
		String MenuTitle = extras.getString("PHOTOLIST_LIGA_TITLE");

		TextView tvtitle = (TextView) findViewById(R.id.tvcabecera);
		tvtitle.setText(MenuTitle);

		ImageView ivtitol = (ImageView) findViewById(R.id.ivbackcabecera);
		ivtitol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
		});

		// The list and the cursor come from the same query, so grid position pos is photos.get(pos).
		PhotosDataSource dsphotos = new PhotosDataSource(this);
		dsphotos.open();
		photos = dsphotos.getPhotosGroup(photoGroupId);
		Cursor curPhotos = dsphotos.getCursorPhotosGroup(photoGroupId);
		startManagingCursor(curPhotos);

		GridView aGrid = (GridView) findViewById(R.id.gridView);
		// Empty from and to arrays and a null bold array mean the adapter binds no text and skips
		// its bold loop, so each cell shows only the thumbnail.
		aGrid.setAdapter(new LazySimpleCursorWithImageManagerAdapter(this, getFilesDir().getAbsolutePath(),
				App.URLServer, R.layout.celda_switchimagen, R.id.vscelda_switchimagen, curPhotos, "photothumb",
				new String[0], new int[0], null, null, DataHelper.TIPO_PHOTOS));
		aGrid.setOnItemClickListener(this);
		dsphotos.close();

		eventoFlurry = "PageView_Ligas_FotoStudio_Fotos";
		flurryParams.put("NombreLiga", extras.getString("PHOTOLIST_LIGA_NAMESHORT"));
		flurryParams.put("Album", MenuTitle);
		popupMenuAuxiliar(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String lPath = photos.get(pos).getPhotofull();
		// Relative paths are joined to the server root, so "fotos/a.jpg" becomes URLServer +
		// "/fotos/a.jpg"; paths starting with http are used as stored.
		if (!lPath.startsWith("http")) {
			lPath = App.URLServer + "/" + lPath;
		}
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.celda_switchimagen);
		// App.imageManager is non-null here because the adapter's constructor created it in
		// onCreate if no other screen had.
		App.imageManager.displayImage(lPath, (ViewSwitcher) dialog.findViewById(R.id.vscelda_switchimagen),
				ImageView.ScaleType.FIT_CENTER);
		dialog.show();
	}
}
