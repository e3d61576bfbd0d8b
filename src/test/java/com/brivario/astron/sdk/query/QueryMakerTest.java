/*
 * Checks the JSON that QueryMaker builds. Search models, orders and paging go under queryCondition
 * with queryType C, while extra request parameters sit at the top level of the query. A part that
 * is left out is not written at all: no queryCondition when nothing is set, no paging when the
 * page is -1, no query when no search model is set, and no parameter whose value is blank.
 */
package com.brivario.astron.sdk.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivario.astron.sdk.services.contents.model.AstronOrderModel;
import com.brivario.astron.sdk.services.contents.model.AstronSearchModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class QueryMakerTest {

	@Test
	public void searchOrderAndPagingGoIntoQueryCondition() throws Exception {
		// The second argument is the page size; it comes back as paging.pageSize, 20 here.
		QueryMaker maker = new QueryMaker(1, 20);
		maker.setQueryList(Arrays.asList(new AstronSearchModel("", "isAllCountry", "Y", "IS"),
				new AstronSearchModel("OR", "sellCountry", "KR", "IN")));
		maker.setOrderList(Collections.singletonList(new AstronOrderModel("themeOrder", "ASC")));

		JSONObject condition = maker.getQuery().getJSONObject("queryCondition");

		assertEquals("C", condition.getString("queryType"));
		// Index 1 is the second search model; its constructor arguments map in order to prefix,
		// field, value and operation.
		JSONObject second = condition.getJSONArray("query").getJSONObject(1);
		assertEquals("OR", second.getString("prefix"));
		assertEquals("sellCountry", second.getString("field"));
		assertEquals("KR", second.getString("value"));
		assertEquals("IN", second.getString("operation"));
		assertEquals("ASC", condition.getJSONArray("orderByList").getJSONObject(0).getString("orderType"));
		assertEquals(20, condition.getJSONObject("paging").getInt("pageSize"));
	}

	@Test
	public void leftOutPartsAndBlankParametersAreNotWritten() throws Exception {
		assertFalse(new QueryMaker().getQuery().has("queryCondition"));

		QueryMaker unpaged = new QueryMaker(-1, 20);
		unpaged.setOrderList(Collections.singletonList(new AstronOrderModel("modifyDate", "DESC")));
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("contentsId", "t1");
		// A value made of one space counts as blank and is left out, as the last assertion shows.
		param.put("blank", " ");
		unpaged.setRequestParam(param);
		JSONObject query = unpaged.getQuery();

		assertFalse(query.getJSONObject("queryCondition").has("paging"));
		assertFalse(query.getJSONObject("queryCondition").has("query"));
		assertEquals("t1", query.getString("contentsId"));
		assertFalse(query.has("blank"));
	}
}
