/* Part of the stand-in backend (see StubServer): work orders and their stage remarks. */
package hpzline.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Work {

	static final long HOUR = 3600_000L;

	static void register(StubServer s) {
		s.route("selWorkList.do", p -> {
			// type 1: every order; type 0: the orders waiting for this user, not yet closed (stage 4)
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement el : s.table("orders")) {
				JsonObject o = el.getAsJsonObject();
				if ("0".equals(p.get("type")) && (!StubServer.str(o, "handler").equals(p.get("userId")) || "4".equals(StubServer.str(o, "stage")))) continue;
				rows.add(row(s, o));
			}
			return Service.list(rows, p);
		});
		s.route("selWorkRemark.do", p -> {
			JsonObject o = s.find("orders", "progressId", p.get("progressId"));
			if (o == null) return StubServer.result("fail");
			JsonObject e = s.find("enterprises", "ENTP_ID", StubServer.str(o, "entpId")), head = row(s, o);
			head.add("shopSigns", e.get("SHOP_SIGNS"));
			head.add("entpAdr", e.get("ENTP_ADR"));
			head.add("contPer", e.get("CONT_PER"));
			head.add("contTel", e.get("CONT_TEL"));
			head.add("entpStreet", e.get("ENTP_STREET"));
			head.add("streetC", e.get("STREET_C"));
			head.add("numberC", e.get("NUMBER_C"));
			JsonArray data2 = new JsonArray(), data = new JsonArray();
			data2.add(head);
			for (JsonElement list : o.getAsJsonArray("remarks")) {
				JsonObject stage = new JsonObject();
				stage.add("remarkList", list);
				data.add(stage);
			}
			JsonObject out = StubServer.result("success");
			out.add("data2", data2);
			out.add("data", data);
			return out;
		});
	}

	/** An order as the lists read it; its times are kept as hours before now (a stage not begun has none). */
	static JsonObject row(StubServer s, JsonObject o) {
		long now = System.currentTimeMillis();
		JsonObject r = new JsonObject();
		for (String k : new String[] { "progressId", "entpId", "workCode", "exceptionTime", "flowType", "exceptionType", "stage", "stageState" }) {
			r.add(k, o.get(k));
		}
		r.add("entpNam", s.find("enterprises", "ENTP_ID", StubServer.str(o, "entpId")).get("ENTP_NAM"));
		r.addProperty("workCreatetime", String.valueOf(now - o.get("workCreatedHoursAgo").getAsLong() * HOUR));
		r.addProperty("stageCreatetime", o.has("stageHoursAgo") ? String.valueOf(now - o.get("stageHoursAgo").getAsLong() * HOUR) : "");
		return r;
	}
}
