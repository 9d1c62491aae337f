/*
 * Pairs a boolean result flag with a response string.
 */
package com.renvovik.basketme.ui;

class RespuestaSubscripcion {
	 boolean correcto;
	 String respuesta;
}
