/*
 * Checks the contents service against the test server. It lists themes with the flat v1 condition
 * list and with the v2 query tree, reads one item, adds to a numeric field and lists a rule set.
 * It also fetches an item's thumbnail and covers the replies for a bad token, an unknown item, a
 * non-numeric add and a blank id. Each request is made through the Contents manager inside call,
 * whose lambda passes on the handler call supplies and whose return value is the model of the
 * class named. ids reduces a list reply to its item ids in reply order, so whole sequences can be
 * compared.
 */
package com.brivario.astron.sdk.services.contents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel.ResultCodeType;
import com.brivario.astron.sdk.interfaces.IContentsManager;
import com.brivario.astron.sdk.network.HttpUtil;
import com.brivario.astron.sdk.services.contents.model.AstronAddEditableNunericFieldValueModel;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel.AstronContentsListModelUtil;
import com.brivario.astron.sdk.services.contents.model.AstronContentsModel;
import com.brivario.astron.sdk.services.contents.model.AstronOrderModel;
import com.brivario.astron.sdk.services.contents.model.AstronSearchModel;
import com.brivario.astron.sdk.services.contents.modelv2.AstronQueryObject;
import com.brivario.astron.sdk.services.contents.modelv2.AstronQueryObjectImpl;
import com.brivario.astron.sdk.services.contents.modelv2.AstronQueryOperation;
import com.brivario.astron.sdk.services.contents.modelv2.AstronQueryPrefix;
import com.brivario.astron.sdk.services.contents.modelv2.AstronQuerySelectObject;
import com.brivario.astron.sdk.services.contents.modelv2.AstronSortModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ContentsManagerTest extends StubServerCase {

	/**
	 * Contents type id passed to every getContents, getContentsList and
	 * addEditableNumericFieldValue call here; the expected ids and counts are the items the server
	 * holds under it.
	 */
	private static final String THEMES = "52492336e4b07d90e956e802";

	/** The app's theme-list query: (all countries OR this one) AND market AND enabled AND open [AND type]. */
	private static AstronContentsListModel appList(String token, String country, String type, int pageNum, int pageSize) throws AstronException {
		// A mutable ArrayList so the optional type condition can be appended; the first condition
		// has an empty join because nothing precedes it, and each later one is joined by its first
		// argument to everything before it, which is how the OR on sellCountry brings in a
		// country's own themes.
		final List<AstronSearchModel> query = new ArrayList<AstronSearchModel>(Arrays.asList(new AstronSearchModel("", "isAllCountry", "Y", "IS"),
				new AstronSearchModel("OR", "sellCountry", country, "IN"), new AstronSearchModel("AND", "themeMarketType", "gp", "IN"),
				new AstronSearchModel("AND", "themeEnable", "Y", "IS"), new AstronSearchModel("AND", "openDate", "#CURRENT#", "LT")));
		// With a null type no themeType condition is added, which the US page case uses to count
		// every theme type.
		if (type != null) {
			query.add(new AstronSearchModel("AND", "themeType", type, "IS"));
		}
		// themeOrder ascending first, then the most recently modified first among equal themeOrder
		// values.
		final List<AstronOrderModel> order = Arrays.asList(new AstronOrderModel("themeOrder", "ASC"), new AstronOrderModel("modifyDate", "DESC"));
		final IContentsManager contents = manager(AstronClient.AstronServiceType.Contents);
		// The reply's total size counts all matches, while the item list holds only the requested
		// page.
		return call(AstronContentsListModel.class, h -> contents.getContentsList(context(), token, THEMES, query, order, pageNum, pageSize, h));
	}

	/**
	 * Keeps the reply's order, so assertArrayEquals checks the sort as well as membership.
	 */
	private static String[] ids(List<Map<String, Object>> items) {
		final List<String> ids = new ArrayList<String>();
		for (Map<String, Object> item : items) {
			ids.add(AstronContentsListModelUtil.getContentsId(item));
		}
		return ids.toArray(new String[0]);
	}

	@Test
	public void v1ListJoinsConditionsLeftToRightOrdersAndPages() throws AstronException {
		final String token = token();
		// wg05 is sold in KR only, so the OR brings it in for KR and not for US.
		assertArrayEquals(new String[] { "wg03", "wg04", "wg05", "wg01", "wg02" }, ids(appList(token, "KR", "wg", 1, 0).getContentsInfoList()));
		// Page 2 at 15 per page skips the first 15 matches, so with 18 matches it holds the last
		// three (18 - 15 = 3).
		final AstronContentsListModel page = appList(token, "US", null, 2, 15);
		// 22 themes less one disabled, one not yet open, one KR-only and one for another market.
		assertEquals(18, page.getContentsTotalSize());
		assertArrayEquals(new String[] { "wg02", "ip02", "tm04" }, ids(page.getContentsInfoList()));
		assertTrue(page.getAstronCurrentTime() > 0);
	}

	@Test
	public void v2ListTakesAQueryTreeAndSortList() throws AstronException {
		final IContentsManager contents = manager(AstronClient.AstronServiceType.Contents);
		final String token = token();
		// The outer AND joins two groups: (themeType is ip OR wg) and (themeFreeState is N AND
		// already open), so the OR applies only inside its own group.
		final AstronQueryObject query = new AstronQueryObjectImpl(AstronQueryPrefix.AND, Arrays.<AstronQueryObject>asList(
				new AstronQueryObjectImpl(AstronQueryPrefix.OR, Arrays.<AstronQueryObject>asList(new AstronQuerySelectObject("themeType", "ip", AstronQueryOperation.IS),
						new AstronQuerySelectObject("themeType", "wg", AstronQueryOperation.IS))),
				new AstronQueryObjectImpl(AstronQueryPrefix.AND, Arrays.<AstronQueryObject>asList(new AstronQuerySelectObject("themeFreeState", "N", AstronQueryOperation.IS),
						new AstronQuerySelectObject("openDate", AstronQuerySelectObject.CURRENT, AstronQueryOperation.LT)))));
		// Page 1 of size 4 returns just the first four of the matches, ordered by themeViewCount.
		final AstronContentsListModel list = call(AstronContentsListModel.class,
				h -> contents.getContentsList(context(), token, THEMES, query, Arrays.asList(new AstronSortModel("themeViewCount", false)), 1, 4, h));

		assertEquals(7, list.getContentsTotalSize());
		assertArrayEquals(new String[] { "wg05", "wg04", "wg02", "wg01" }, ids(list.getContentsInfoList()));
	}

	@Test
	public void itemNumericAddPersistsRuleSetListsAndImagesAreServed() throws Exception, AstronException {
		final IContentsManager contents = manager(AstronClient.AstronServiceType.Contents);
		final String token = token();
		// The count is read first so the check below is relative and holds whatever earlier runs
		// added to tm02.
		final AstronContentsModel before = call(AstronContentsModel.class, h -> contents.getContents(context(), token, THEMES, "tm02", h));
		// The field comes back as an untyped map value; toString then parseLong accepts it
		// whatever numeric type it was parsed as.
		final long views = Long.parseLong(before.getContentsInfoMap().get("themeViewCount").toString());

		assertTrue(call(AstronAddEditableNunericFieldValueModel.class,
				h -> contents.addEditableNumericFieldValue(context(), token, THEMES, "tm02", "themeViewCount", 2L, h)).getUpdate());
		final AstronContentsModel after = call(AstronContentsModel.class, h -> contents.getContents(context(), token, THEMES, "tm02", h));
		// For example, a count of 10 before adding 2 must read 12 here.
		assertEquals(views + 2, Long.parseLong(after.getContentsInfoMap().get("themeViewCount").toString()));
		assertEquals(THEMES, after.getContentsTypeId());

		// The expected order is the rule set's own, not a sort by id.
		final AstronContentsListModel ruleSet = call(AstronContentsListModel.class, h -> contents.getRuleSetContentsList(context(), token, "rs01", h));
		assertArrayEquals(new String[] { "tm03", "ip02", "wg01", "rc02" }, ids(ruleSet.getContentsInfoList()));

		// themeThumbImage is a nested map; its filePath is appended to the contents domain to form
		// the image URL.
		final Map<?, ?> thumb = (Map<?, ?>) after.getContentsInfoMap().get("themeThumbImage");
		// try-with-resources closes the stream; 0x89 and 'P' are the first two bytes of the PNG
		// signature.
		try (InputStream png = HttpUtil.getInputStreamFromURL(after.getContentsDomain() + thumb.get("filePath"))) {
			assertEquals(0x89, png.read());
			assertEquals('P', png.read());
		}
	}

	@Test
	public void wrongTokenIsUnauthorizedUnknownItemBadRequestBlankIdBadParameter() throws AstronException {
		final IContentsManager contents = manager(AstronClient.AstronServiceType.Contents);
		final String token = token();
		// A bad token comes back as an Unauthorized result code, not as an exception.
		assertEquals(ResultCodeType.Unauthorized, appList("not-a-token", "US", null, 1, 15).getResultCode());
		assertEquals(ResultCodeType.BadRequest, call(AstronContentsModel.class, h -> contents.getContents(context(), token, THEMES, "nope", h)).getResultCode());
		// Adding to themeName is answered with BadRequest, unlike the add to themeViewCount above.
		assertEquals(ResultCodeType.BadRequest, call(AstronAddEditableNunericFieldValueModel.class,
				h -> contents.addEditableNumericFieldValue(context(), token, THEMES, "tm02", "themeName", 1L, h)).getResultCode());
		try {
			// A blank id is thrown as BadParameter by the call itself, so a null handler is
			// enough.
			contents.getContents(context(), token, THEMES, " ", null);
			fail("a blank contents id must be refused");
		} catch (AstronException e) {
			assertEquals(AstronExceptionType.BadParameter, e.getExceptionType());
		}
	}
}
