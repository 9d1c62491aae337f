package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.Puntos;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class manages the puntos in the database
 *
 *
 */
public class PuntosDataSource {

	/**
	 * Null until open() is called; every query, insert and delete in this class uses it without a
	 * check.
	 */
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	private String[] allColumns = { "_id", "ammount", "dateline" };

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public PuntosDataSource(Context context) {
		// Creating the helper opens nothing; the database is opened in open().
		this.dbHelper = new DataHelper(context);
	}

	/**
	 * Must be called before any other method here, since they all dereference database.
	 */
	public void open() throws SQLException {
		this.database = this.dbHelper.getWritableDatabase();
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Inserta un conjunto de puntos en la base de datos.
	 *
	 * @param puntos
	 *            que se introduce en la base de datos
	 */
	public void insertarPuntos(Puntos puntos) {
		try {
			this.database.beginTransaction();
 
			// _id is not bound here, so the table assigns it; the id field of the Puntos passed in
			// is ignored.
			SQLiteStatement stmt = this.database.compileStatement("INSERT INTO basketme_puntos (ammount,dateline) VALUES (?, ?)");
			stmt.bindLong(1, puntos.cantidad);
			stmt.bindString(2, puntos.caducidad);
			stmt.execute();
			stmt.close();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The original exception is only printed; callers get a RuntimeException without the
			// cause attached.
			throw new RuntimeException("insertarPuntos failed");
		} finally {
			// Runs even on failure; without setTransactionSuccessful the insert is rolled back.
			this.database.endTransaction();
		}
	}

	/**
	 * Borra un conjunto de puntos de la base de datos.
	 *
	 * @param puntos
	 *            que se borra
	 */
	public void deletePuntos(Puntos puntos) {
		long id = puntos.id;
		this.database.delete("basketme_puntos", "_id = " + id, null);
	}

	/**
	 * Borra toda la tabla de puntos
	 *
	 */
	public void deleteAllPuntos() {
		this.database.delete("basketme_puntos", null, null);
	}

	/**
	 * Borra los puntos cuya caducidad es anterior a la indicada
	 *
	 * @param Caducidad
	 *            (timestamp)
	 */
	public void deletePuntosCaducados(String Caducidad) {
		// Compares as text, so the timestamp strings must share one fixed format for older values
		// to sort lower.
		this.database.delete("basketme_puntos", "dateline < ?", new String[] { String.valueOf(Caducidad) });
	}

	/**
	 * Devuelve todos los puntos de la base de datos
	 *
	 * @return lista de conjuntos de puntos
	 */
	public List<Puntos> getAllPuntos() {
		List<Puntos> listaPuntos = new ArrayList<Puntos>();
		Cursor cursor = this.database.query("basketme_puntos", this.allColumns, null, null, null, null,
				"_id");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Puntos puntos = cursorToPuntos(cursor);
			listaPuntos.add(puntos);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return listaPuntos;
	}

	/**
	 * Devuelve la cantidad total de puntos sumados en la base de datos
	 *
	 * @return suma de los puntos
	 */
	public int getSumaPuntos() {
		int suma = 0;
		String[] criterio = {"sum(ammount)"};
		// SQLite returns one row even on an empty table, with a NULL sum.
		Cursor cursor = this.database.query("basketme_puntos", criterio, null, null, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			// A NULL sum reads as 0 here, so an empty table yields 0.
			suma = cursor.getInt(0);
		}
		cursor.close();
		return suma;
	}

	/**
	 * Transforma un cursor que apunta a una entrada en la base de datos a un
	 * objeto Puntos
	 *
	 * @param cursor
	 * @return Puntos
	 */
	private Puntos cursorToPuntos(Cursor cursor) {
		Puntos puntos = new Puntos();
		// Column indexes follow the order of allColumns: _id, ammount, dateline.
		puntos.id = cursor.getLong(0);
		puntos.cantidad = cursor.getInt(1);
		puntos.caducidad = cursor.getString(2);

		return puntos;
	}
}
