/* Part of the stand-in backend (see StubServer): news, banners and the users' collections. */
package hpzline.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class News {

	static void register(StubServer s) {
		s.route("selScrollImgList.do", p -> {
			JsonObject out = StubServer.result("success");
			out.add("data", s.table("banners"));
			return out;
		});
		s.route("selMostTitle.do", p -> {
			// the most read three
			List<JsonObject> rows = all(s);
			rows.sort((a, b) -> b.get("checkNum").getAsInt() - a.get("checkNum").getAsInt());
			JsonObject out = StubServer.result("success");
			out.add("data", StubServer.array(rows.subList(0, Math.min(3, rows.size()))));
			return out;
		});
		s.route("selInformationList.do", p -> Service.list(filter(all(s), p), p));
		s.route("selMyCollect.do", p -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject n : all(s)) if (collect(s, n.get("id").getAsString(), p.get("userId")) != null) mine.add(n);
			JsonArray data = new JsonArray();
			for (JsonObject n : StubServer.page(filter(mine, p), p)) {
				JsonObject row = new JsonObject();
				row.add("information", n);
				data.add(row);
			}
			JsonObject out = StubServer.result("success");
			out.add("data", data);
			return out;
		});
		s.route("selCollectState.do", p -> {
			JsonObject out = StubServer.result("success");
			out.add("data", collect(s, p.get("informationId"), p.get("collecterId")));
			return out;
		});
		s.route("addCollect.do", p -> {
			if (collect(s, p.get("informationId"), p.get("collecterId")) == null) {
				JsonObject c = new JsonObject();
				c.addProperty("informationId", p.get("informationId"));
				c.addProperty("collecterId", p.get("collecterId"));
				s.table("collects").add(c);
			}
			return StubServer.result("success");
		});
		s.route("deleteCollect.do", p -> {
			JsonObject c = collect(s, p.get("informationId"), p.get("collecterId"));
			if (c != null) s.table("collects").remove(c);
			return StubServer.result("success");
		});
		s.route("html/informationDetail.html", p -> article(s, p));
		s.route("html/shareInformation.html", p -> article(s, p));
	}

	static List<JsonObject> all(StubServer s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement el : s.table("news")) rows.add(el.getAsJsonObject());
		return rows;
	}

	/** By a word of the title, or by category (type, the category's code). */
	static List<JsonObject> filter(List<JsonObject> rows, Map<String, String> p) {
		String title = p.getOrDefault("title", ""), type = p.getOrDefault("type", "");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject n : rows) {
			if (!title.isEmpty() && !StubServer.str(n, "title").contains(title)) continue;
			if (!type.isEmpty() && !StubServer.str(n, "typeId").equals(type)) continue;
			out.add(n);
		}
		return out;
	}

	static JsonObject collect(StubServer s, String news, String user) {
		for (JsonElement el : s.table("collects")) {
			JsonObject c = el.getAsJsonObject();
			if (StubServer.str(c, "informationId").equals(news) && StubServer.str(c, "collecterId").equals(user)) return c;
		}
		return null;
	}

	static String article(StubServer s, Map<String, String> p) {
		JsonObject n = s.find("news", "id", p.get("id"));
		if (n == null) return Detail.page("资讯", "没有这篇资讯");
		return Detail.page(StubServer.str(n, "title"), StubServer.str(n, "source") + "<br>" + StubServer.str(n, "body"));
	}
}
