package com.renvovik.basketme.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvovik.basketme.App;
import com.renvovik.basketme.util.ImageManager;

/**
 * Cursor adapter whose rows bind their texts, draw a text in bold while the row's read column is
 * 0 (where its flag asks for it), show an ImageView's drawable while its boolean column is set,
 * and load the image of the image column into the row's ViewSwitcher through App.imageManager.
 * The files path and the TIPO_* code are taken as the callers pass them; App.imageManager keeps
 * the files itself.
 */
public class LazySimpleCursorWithImageManagerAdapter extends SimpleCursorAdapter {

	private String urlServer;
	private int switcherId;
	private String imageColumn;
	private int[] to;
	private boolean[] textviewsBold;
	private String[] columnasBoldField;
	private String[] columnasBool;
	private int[] destinoBoolIds;
	private int[] recursoBoolIds;

	public LazySimpleCursorWithImageManagerAdapter(Context context, String rutaPath, String urlServer, int layout,
			int switcherId, Cursor c, String imageColumn, String[] from, int[] to, boolean[] textviewsBold,
			String[] columnasBoldField, int tipo) {
		this(context, rutaPath, urlServer, layout, switcherId, c, imageColumn, from, to, textviewsBold,
				columnasBoldField, null, null, null, tipo);
	}

	public LazySimpleCursorWithImageManagerAdapter(Context context, String rutaPath, String urlServer, int layout,
			int switcherId, Cursor c, String imageColumn, String[] from, int[] to, boolean[] textviewsBold,
			String[] columnasBoldField, String[] columnasBool, int[] destinoBoolIds, int[] recursoBoolIds, int tipo) {
		// Flag 0 means the adapter neither requeries nor observes the cursor. New data reaches the
		// rows only through a new cursor or a new adapter.
		super(context, layout, c, from, to, 0);
		this.urlServer = urlServer;
		this.switcherId = switcherId;
		this.imageColumn = imageColumn;
		this.to = to;
		this.textviewsBold = textviewsBold;
		this.columnasBoldField = columnasBoldField;
		this.columnasBool = columnasBool;
		this.destinoBoolIds = destinoBoolIds;
		this.recursoBoolIds = recursoBoolIds;
		// The first adapter creates the shared loader, with 10000 ms timeouts and a pool of 5
		// threads. Later adapters reuse it with its first settings.
		if (App.imageManager == null) {
			App.imageManager = new ImageManager(context, 10000L, 5L);
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);

		// The loop runs over to.length, so textviewsBold and columnasBoldField need at least that
		// many entries. A null textviewsBold skips the typeface step.
		for (int i = 0; textviewsBold != null && i < to.length; i++) {
			// The bold column is read only where the flag is set. Every other text is set to
			// NORMAL explicitly, so a recycled row never keeps an earlier row's bold.
			boolean noLeida = textviewsBold[i] && cursor.getInt(cursor.getColumnIndex(columnasBoldField[i])) == 0;
			((TextView) view.findViewById(to[i])).setTypeface(null, noLeida ? Typeface.BOLD : Typeface.NORMAL);
		}

		for (int i = 0; columnasBool != null && i < columnasBool.length; i++) {
			ImageView ivBool = (ImageView) view.findViewById(destinoBoolIds[i]);
			// A resource id of 0 keeps the mark hidden even while the column is set. columnasBool,
			// destinoBoolIds and recursoBoolIds must be the same length.
			boolean visible = cursor.getInt(cursor.getColumnIndex(columnasBool[i])) > 0 && recursoBoolIds[i] != 0;
			if (visible) ivBool.setImageResource(recursoBoolIds[i]);
			// INVISIBLE keeps the mark's space, so rows keep the same layout with or without it.
			ivBool.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		// The image column must not be null. A relative path is joined with one slash, so
		// "img/a.png" becomes urlServer + "/img/a.png". Values starting with "http" are used as
		// they are.
		String lPath = cursor.getString(cursor.getColumnIndex(imageColumn));
		if (!lPath.startsWith("http")) {
			lPath = urlServer + "/" + lPath;
		}
		App.imageManager.displayImage(lPath, (ViewSwitcher) view.findViewById(switcherId), ImageView.ScaleType.FIT_CENTER);
	}
}
