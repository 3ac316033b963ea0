/* Part of the stand-in backend (see StubServer): fault records, inspection logs, service records. */
package hpzline.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Service {

	static final String[] FAULT_FIELDS = { "entpNo", "entpName", "entpAdr", "telephone", "recordtime", "entpPer", "fialCause", "advices", "result" };

	static void register(StubServer s) {
		registerLogs(s);
		registerRecords(s);
		for (String t : new String[] { "zd", "jhq" }) {
			String T = t.substring(0, 1).toUpperCase() + t.substring(1);
			s.route("sel" + T + "FaultList.do", p -> {
				List<JsonObject> rows = new ArrayList<>();
				String co = p.getOrDefault("entpId1", ""), name = p.getOrDefault("entpName", "");
				for (JsonElement el : s.table("faults")) {
					JsonObject f = el.getAsJsonObject();
					if (!t.equals(StubServer.str(f, "table"))) continue;
					if (!co.isEmpty() && !StubServer.str(f, "entpNo").startsWith(co)) continue;
					if (!name.isEmpty() && !StubServer.str(f, "entpName").contains(name)) continue;
					rows.add(f);
				}
				return list(rows, p);
			});
			s.route("sel" + T + "FaultById.do", p -> one(s.find("faults", "id", p.get("id"))));
			s.route("save" + T + "Fault.do", p -> {
				JsonObject f = p.containsKey("id") ? s.find("faults", "id", p.get("id")) : null;
				if (f == null) {
					f = new JsonObject();
					f.addProperty("id", "F" + System.nanoTime());
					f.addProperty("inserttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					s.table("faults").add(f);
				}
				f.addProperty("table", t);
				for (String k : FAULT_FIELDS) f.addProperty(k, p.getOrDefault(k, StubServer.str(f, k)));
				return StubServer.result("success");
			});
			s.route("delete" + T + "Fault.do", p -> remove(s.table("faults"), "id", p.get("id")));
		}
	}

	static void registerLogs(StubServer s) {
		s.route("selEntpName.do", p -> {
			// by a word of the name; a company account's own (entpId: the company's prefix)
			String word = p.getOrDefault("entpname", ""), co = p.getOrDefault("entpId", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject e : Home.filter(s, subMap(p, "userId", "contTel"), false)) {
				if (!StubServer.str(e, "ENTP_NAM").contains(word) || !StubServer.str(e, "ENTP_ID").startsWith(co)) continue;
				JsonObject r = new JsonObject();
				r.add("entpNam", e.get("ENTP_NAM"));
				r.add("entpId", e.get("ENTP_ID"));
				r.add("isRemind", e.get("isRemind"));
				r.add("entpSnam", e.get("SHOP_SIGNS"));
				r.add("distId", e.get("ENTP_STREET"));
				r.add("contPer", e.get("CONT_PER"));
				r.add("contTel", e.get("CONT_TEL"));
				r.add("entpAdr", e.get("ENTP_ADR"));
				r.add("tradNo", e.get("caseNo"));
				r.addProperty("regiDtm", StubServer.str(e, "regiDtm"));
				r.addProperty("entpSta", Home.FOUNDER[Home.cat(e)]);
				r.addProperty("entpNot", "");
				r.addProperty("founderId", Home.FOUNDER[Home.cat(e)]);
				rows.add(r);
			}
			return list(rows, p);
		});
		s.route("deleteHotellog.do", p -> remove(s.table("logs"), "logNo", p.get("logNo")));
		s.route("selHotellogById.do", p -> {
			JsonObject log = s.find("logs", "logNo", p.get("logNo"));
			return one(log == null ? null : Detail.log(s, log));
		});
		s.route("saveHotellog.do", p -> {
			JsonObject log = p.containsKey("logNo") ? s.find("logs", "logNo", p.get("logNo")) : null;
			if (log == null) {
				log = new JsonObject();
				log.addProperty("logNo", "L" + System.nanoTime());
				log.add("imgList", new JsonArray());
				s.table("logs").add(log);
			}
			for (String k : new String[] { "entpId", "userId", "logUser", "logDate", "logContent", "logResult", "logComment" }) {
				log.addProperty(k, p.getOrDefault(k, StubServer.str(log, k)));
			}
			return StubServer.result("success");
		});
	}

	static void registerRecords(StubServer s) {
		s.route("selServiceList.do", p -> {
			String name = p.getOrDefault("entpName", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement el : s.table("services")) {
				JsonObject r = el.getAsJsonObject();
				if (!StubServer.str(r, "type").equals(p.get("type")) || !StubServer.str(r, "isInstall").equals(p.get("isInstall"))) continue;
				if (!name.isEmpty() && !"null".equals(name) && !StubServer.str(r, "entpName").contains(name)) continue;
				rows.add(r);
			}
			return list(rows, p);
		});
		s.route("selServiceById.do", p -> one(s.find("services", "id", p.get("id"))));
		s.route("saveService.do", p -> {
			JsonObject r = p.containsKey("id") ? s.find("services", "id", p.get("id")) : null;
			if (r == null) {
				r = new JsonObject();
				r.addProperty("id", "S" + System.nanoTime());
				r.addProperty("entpNo", "N" + System.nanoTime());
				s.table("services").add(r);
			}
			for (String k : new String[] { "type", "isInstall", "entpName", "telephone", "wtime", "detail", "entpPer", "entpAdr" }) {
				r.addProperty(k, p.getOrDefault(k, StubServer.str(r, k)));
			}
			return StubServer.result("success");
		});
		s.route("deleteService.do", p -> remove(s.table("services"), "id", p.get("id")));
	}

	static Map<String, String> subMap(Map<String, String> p, String... keys) {
		Map<String, String> out = new java.util.HashMap<>();
		for (String k : keys) if (p.containsKey(k)) out.put(k, p.get(k));
		return out;
	}

	static JsonObject list(List<JsonObject> rows, Map<String, String> p) {
		JsonObject out = StubServer.result("success");
		out.add("data", StubServer.array(StubServer.page(rows, p)));
		return out;
	}

	static JsonObject one(JsonObject row) {
		JsonObject out = StubServer.result(row == null ? "fail" : "success");
		if (row != null) out.add("data", row);
		return out;
	}

	static JsonObject remove(JsonArray table, String key, String value) {
		for (Iterator<JsonElement> it = table.iterator(); it.hasNext();) {
			if (StubServer.str(it.next().getAsJsonObject(), key).equals(value)) {
				it.remove();
				return StubServer.result("success");
			}
		}
		return StubServer.result("fail");
	}
}
