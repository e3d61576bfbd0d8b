/*
 * Checks the promotion service. It lists promotions by apply type with a flag and paging, and
 * reads one promotion with its link and images. It also covers the replies for a deleted id and a
 * bad token, and the exception for an empty id. Requests go through call with the handler it
 * supplies. ids keeps list order so sequences compare exactly.
 */
package com.brivario.astron.sdk.services.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel.ResultCodeType;
import com.brivario.astron.sdk.interfaces.IPromotionManager;
import com.brivario.astron.sdk.interfaces.IPromotionManager.PromotionSearchApplyType;
import com.brivario.astron.sdk.services.promotion.model.AstronPromotionFileModel;
import com.brivario.astron.sdk.services.promotion.model.AstronPromotionListModel;
import com.brivario.astron.sdk.services.promotion.model.AstronPromotionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PromotionManagerTest extends StubServerCase {

	private static List<String> ids(AstronPromotionListModel list) {
		final List<String> ids = new ArrayList<String>();
		for (AstronPromotionModel promotion : list.getPromotionList()) {
			ids.add(promotion.getPromotionId());
		}
		return ids;
	}

	@Test
	public void listFiltersByApplyFlagAndDateAndPages() throws AstronException {
		final IPromotionManager promotions = manager(AstronClient.AstronServiceType.Promotion);
		final String token = token();
		// promo04 is inactive, promo05 has ended, promo06 is deleted.
		final AstronPromotionListModel active = call(AstronPromotionListModel.class,
				h -> promotions.getPromotionList(context(), token, PromotionSearchApplyType.SEARCH_APPLY_TYPE_ACTIVE, true, 1, 10, h));
		// The count covers all matches, not the page; here both are 3 because all three fit in a
		// page of 10.
		assertEquals(3, active.getPromotionCount());
		assertEquals(Arrays.asList("promo01", "promo02", "promo03"), ids(active));

		final AstronPromotionListModel all = call(AstronPromotionListModel.class,
				h -> promotions.getPromotionList(context(), token, PromotionSearchApplyType.SEARCH_APPLY_TYPE_ALL, false, 2, 2, h));
		// With ALL and false only the deleted promo06 is left out, giving 5; page 2 of size 2
		// holds the 3rd and 4th of those, promo03 and promo04.
		assertEquals(5, all.getPromotionCount());
		assertEquals(Arrays.asList("promo03", "promo04"), ids(all));
	}

	@Test
	public void getOneWithItsLinkAndImagesAndItsErrors() throws AstronException {
		final IPromotionManager promotions = manager(AstronClient.AstronServiceType.Promotion);
		final String token = token();
		final AstronPromotionModel promotion = call(AstronPromotionModel.class, h -> promotions.getPromotion(context(), token, "promo01", h));
		assertEquals("rs", promotion.getPromotionLinkType());
		assertEquals("rs01", promotion.getPromotionLink());
		final AstronPromotionFileModel image = promotion.getPromotionImageList().get(0);
		assertTrue(image.isDefaultImage());
		// File paths come back absolute, prefixed with the root domain of the same reply.
		assertEquals(promotion.getRootDomain() + "/promotion/promo01/promotion.png", image.getFilePath());

		// The deleted promo06 reads as BadRequest.
		assertEquals(ResultCodeType.BadRequest, call(AstronPromotionModel.class, h -> promotions.getPromotion(context(), token, "promo06", h)).getResultCode());
		assertEquals(ResultCodeType.Unauthorized, call(AstronPromotionModel.class, h -> promotions.getPromotion(context(), "not-a-token", "promo01", h)).getResultCode());
		try {
			// An empty id is thrown as BadParameter by the call itself, so the null handler is
			// never used.
			promotions.getPromotion(context(), token, "", null);
			fail("a blank promotion id must be refused");
		} catch (AstronException e) {
			assertEquals(AstronExceptionType.BadParameter, e.getExceptionType());
		}
	}
}
