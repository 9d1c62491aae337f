/*
 * Writes one detailed promotion to the local database through PromosDetailedDataSource and reads
 * it back by id 7, checking that the contenido text comes back unchanged. open must come before
 * the insert and the read, and close after them.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;

import com.renvovik.basketme.dao.PromosDetailedDataSource;
import com.renvovik.basketme.model.PromoDetailed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PromoDetailsTest extends Host {

	@Test
	public void aPromotionsDetailsAreStoredAndReadBack() {
		PromoDetailed promo = new PromoDetailed();
		promo.id = 7;
		promo.title = "Camiseta oficial";
		promo.points = 500;
		promo.imagen = "img/camiseta.png";
		promo.contenido = "Talla única, se recoge en la tienda.";
		PromosDetailedDataSource dspromos = new PromosDetailedDataSource(RuntimeEnvironment.getApplication());
		dspromos.open();
		dspromos.insertarPromoDetailed(promo);
		assertEquals("Talla única, se recoge en la tienda.", dspromos.getPromoDetailed(7).contenido);
		dspromos.close();
	}
}
