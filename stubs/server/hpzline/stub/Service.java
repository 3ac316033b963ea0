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
