/* Part of the stand-in backend (see StubServer): search, hot words and the map. */
package hpzline.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Search {

	static void register(StubServer s) {
		s.route("selFive.do", p -> {
			List<JsonObject> words = new ArrayList<>();
			for (JsonElement el : s.table("hotwords")) {
				if (StubServer.str(el.getAsJsonObject(), "position").equals(p.get("position"))) words.add(el.getAsJsonObject());
			}
			words.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
			JsonArray data = new JsonArray();
			for (JsonObject w : words.subList(0, Math.min(5, words.size()))) data.add(StubServer.str(w, "word"));
			JsonObject out = StubServer.result("success");
			out.add("data", data);
			return out;
		});
		s.route("hotentrys.do", p -> {
			String word = p.getOrDefault("entpName", "");
			if (word.isEmpty()) return StubServer.result("fail");
			for (JsonElement el : s.table("hotwords")) {
				JsonObject w = el.getAsJsonObject();
				if (StubServer.str(w, "position").equals(p.get("position")) && StubServer.str(w, "word").equals(word)) {
					w.addProperty("count", w.get("count").getAsInt() + 1);
					return StubServer.result("success");
				}
			}
			JsonObject w = new JsonObject();
			w.addProperty("position", p.get("position"));
			w.addProperty("word", word);
			w.addProperty("count", 1);
			s.table("hotwords").add(w);
			return StubServer.result("success");
		});
		s.route("YYZS100New.do", p -> {
			List<JsonObject> rows = Home.filter(s, p, true);
			JsonObject out = StubServer.result("success");
			out.addProperty("count", String.valueOf(rows.size()));
			JsonArray data = new JsonArray();
			for (JsonObject e : StubServer.page(rows, p)) {
				JsonObject r = Home.row(s, e), l = r.remove("enterpriseList").getAsJsonObject(), m = new JsonObject();
				m.add("entpId", l.get("ENTP_ID"));
				m.add("entpNam", l.get("ENTP_NAM"));
				m.add("entpAdr", l.get("ENTP_ADR"));
				m.add("entpStreet", l.get("ENTP_STREET"));
				m.add("contPer", l.get("CONT_PER"));
				m.add("contTel", l.get("CONT_TEL"));
				m.add("founderId", l.get("FOUNDER_ID"));
				m.add("isRemind", l.get("isRemind"));
				r.add("enterpriseModel", m);
				data.add(r);
			}
			out.add("data", data);
			return out;
		});
		s.route("selAllEnterpriseForMap.do", p -> {
			// enterprises at one spot share a marker
			Map<String, JsonArray> spots = new LinkedHashMap<>();
			for (JsonObject e : Home.filter(s, p, false)) {
				int t = e.get("cleanType").getAsInt();
				JsonObject m = new JsonObject();
				m.add("entpId", e.get("ENTP_ID"));
				m.add("entpName", e.get("ENTP_NAM"));
				m.add("contPer", e.get("CONT_PER"));
				m.add("contTel", e.get("CONT_TEL"));
				m.add("entpAdr", e.get("ENTP_ADR"));
				m.add("entpStreet", e.get("ENTP_STREET"));
				m.add("caseNo", e.get("caseNo"));
				m.addProperty("xposition", e.get("x").getAsString());
				m.addProperty("yposition", e.get("y").getAsString());
				m.addProperty("qjd", t == 0 || t == 1 || t == 2 ? String.valueOf(t) : "-1");
				m.addProperty("positionType", Home.FOUNDER[Home.cat(e)]);
				spots.computeIfAbsent(m.get("xposition").getAsString() + "," + m.get("yposition").getAsString(), k -> new JsonArray()).add(m);
			}
			JsonArray one = new JsonArray(), more = new JsonArray();
			for (JsonArray spot : spots.values()) {
				if (spot.size() == 1) one.add(spot.get(0));
				else more.add(spot);
			}
			JsonObject out = StubServer.result("success");
			out.add("dataOne", one);
			out.add("dataMore", more);
			return out;
		});
	}
}
