/*
 * Plain record of points earned, with their expiry as text.
 */
package com.renvovik.basketme.model;

public class Puntos {

	public long id;
	public int cantidad;
	public String caducidad;

	public Puntos() {

	}
}
