/* Part of the stand-in backend (see StubServer): one enterprise's header, tabs and records. */
package hpzline.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Detail {

	static void register(StubServer s) {
		s.route("YYZS100.do", p -> {
			// one enterprise by id whatever its category; else the first of the list
			List<JsonObject> rows = Home.filter(s, p, !p.containsKey("entpId"));
			JsonObject out = StubServer.result("success");
			List<JsonObject> data = new ArrayList<>();
			for (JsonObject e : StubServer.page(rows, p)) data.add(Home.row(s, e));
			out.add("data", StubServer.array(data));
			return out;
		});
		s.route("YYZS10000.do", p -> {
			JsonArray ids = new JsonArray();
			for (JsonObject e : StubServer.page(Home.filter(s, p, true), p)) ids.add(StubServer.str(e, "ENTP_ID"));
			JsonObject out = new JsonObject();
			out.add("list", ids);
			return out;
		});
		s.route("selSingleEntpId.do", p -> {
			JsonArray ids = new JsonArray();
			for (JsonObject e : Home.filter(s, p, true)) ids.add(StubServer.str(e, "ENTP_ID"));
			JsonObject out = StubServer.result(ids.size() > 0 ? "success" : "fail");
			out.add("list", ids);
			return out;
		});
		s.route("YYZS400.do", p -> {
			// a day with no record ran no hours and has no cleanliness
			JsonObject d = day(s, p.get("entpId"), p.get("time"));
			JsonObject out = StubServer.result("success");
			JsonArray data = new JsonArray();
			JsonObject r = new JsonObject();
			r.addProperty("fjyxsj", (d == null ? "0" : d.get("fj").getAsString()) + "小时");
			r.addProperty("jhqyxsj", (d == null ? "0" : d.get("jhq").getAsString()) + "小时");
			r.addProperty("qjd", d == null ? "-1" : d.get("qjd").getAsString());
			data.add(r);
			out.add("data", data);
			return out;
		});
		s.route("selRunningState.do", p -> {
			double fj = 0, jhq = 0;
			for (JsonObject d : days(s, p)) {
				fj += d.get("fj").getAsDouble();
				jhq += d.get("jhq").getAsDouble();
			}
			JsonObject out = StubServer.result("success");
			out.addProperty("fjTotalTime", String.format("%.1f小时", fj));
			out.addProperty("jhqTotalTime", String.format("%.1f小时", jhq));
			return out;
		});
		s.route("selCleanDayInfo.do", p -> cleanDays(s, p));
		s.route("YYZS1000.do", p -> faultPage(s, p, "zd"));
		s.route("YYZS1100.do", p -> faultPage(s, p, "jhq"));
		s.route("selHotellog.do", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("logs")) {
				if (StubServer.str(e.getAsJsonObject(), "entpId").equals(p.get("entpId"))) rows.add(log(s, e.getAsJsonObject()));
			}
			JsonObject out = StubServer.result("success");
			out.addProperty("count", rows.size());
			out.add("data", StubServer.array(StubServer.page(rows, p)));
			return out;
		});
		s.route("selFailNum.do", p -> {
			int[] open = new int[2];
			for (JsonElement el : s.table("faults")) {
				JsonObject f = el.getAsJsonObject();
				if (StubServer.str(f, "entpNo").equals(p.get("entpId")) && isOpen(f)) open["zd".equals(StubServer.str(f, "table")) ? 0 : 1]++;
			}
			JsonObject data = new JsonObject();
			data.addProperty("terminalFail", String.valueOf(open[0]));
			data.addProperty("purifierFail", String.valueOf(open[1]));
			JsonObject out = StubServer.result("success");
			out.add("data", data);
			return out;
		});
		s.route("toEcharts1.do", p -> {
			JsonObject d = day(s, p.get("entpId"), p.get("time"));
			return page("实时数据 " + p.get("entpId") + " " + p.get("time"),
					d == null ? "无数据" : "风机 " + d.get("fj") + " 小时，净化器 " + d.get("jhq") + " 小时");
		});
		s.route("toEcharts2.do", p -> {
			StringBuilder b = new StringBuilder();
			for (JsonObject d : days(s, p)) b.append(d.get("date").getAsString()).append(" 风机 ").append(d.get("fj")).append(" 净化器 ").append(d.get("jhq")).append("<br>");
			return page("运行状态 " + p.get("entpId") + " " + p.get("timeStart") + "~" + p.get("timeEnd"), b.toString());
		});
		s.route("toEcharts3.do", p -> {
			JsonObject c = cleanDays(s, p);
			return page("清洁度 " + p.get("entpId") + " " + p.get("timeStart") + "~" + p.get("timeEnd"),
					"清洁 " + c.get("qj").getAsString() + " 天，较脏 " + c.get("jz").getAsString() + " 天，太脏 " + c.get("tz").getAsString() + " 天，无数据 " + c.get("wsj").getAsString() + " 天");
		});
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
	}

	static String date(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The day records of the enterprise; each seed record names its day relative to today. */
	static List<JsonObject> allDays(StubServer s, String entpId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement el : s.table("days")) {
			JsonObject d = el.getAsJsonObject();
			if (!StubServer.str(d, "entpId").equals(entpId)) continue;
			JsonObject dated = d.deepCopy();
			dated.addProperty("date", date(d.get("day").getAsInt()));
			out.add(dated);
		}
		return out;
	}

	static JsonObject day(StubServer s, String entpId, String date) {
		for (JsonObject d : allDays(s, entpId)) if (d.get("date").getAsString().equals(date)) return d;
		return null;
	}

	/** The enterprise's days from timeStart to timeEnd. */
	static List<JsonObject> days(StubServer s, Map<String, String> p) {
		List<JsonObject> out = new ArrayList<>();
		String from = p.getOrDefault("timeStart", ""), to = p.getOrDefault("timeEnd", "");
		for (JsonObject d : allDays(s, p.get("entpId"))) {
			String date = d.get("date").getAsString();
			if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) out.add(d);
		}
		out.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
		return out;
	}

	static JsonObject cleanDays(StubServer s, Map<String, String> p) {
		int[] n = new int[4];
		for (JsonObject d : days(s, p)) {
			int q = d.get("qjd").getAsInt();
			n[q < 0 ? 3 : q]++;
		}
		JsonObject out = StubServer.result("success");
		out.addProperty("qj", String.valueOf(n[0]));
		out.addProperty("jz", String.valueOf(n[1]));
		out.addProperty("tz", String.valueOf(n[2]));
		out.addProperty("wsj", String.valueOf(n[3]));
		return out;
	}

	static boolean isOpen(JsonObject fault) {
		String r = StubServer.str(fault, "result");
		return !"维修完毕".equals(r) && !"已正常".equals(r);
	}

	/** Faults of one table: of an enterprise (entpId), or of the user's enterprises with a result (resultAI). */
	static JsonObject faultPage(StubServer s, Map<String, String> p, String table) {
		List<String> mine = new ArrayList<>();
		for (JsonObject e : Home.scope(s, p)) mine.add(StubServer.str(e, "ENTP_ID"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement el : s.table("faults")) {
			JsonObject f = el.getAsJsonObject();
			if (!table.equals(StubServer.str(f, "table"))) continue;
			if (p.containsKey("entpId") && !StubServer.str(f, "entpNo").equals(p.get("entpId"))) continue;
			if (!p.containsKey("entpId") && !mine.contains(StubServer.str(f, "entpNo"))) continue;
			if (p.containsKey("resultAI") && !StubServer.str(f, "result").equals(p.get("resultAI"))) continue;
			rows.add(f);
		}
		JsonObject out = StubServer.result("success");
		out.add("data", StubServer.array(StubServer.page(rows, p)));
		return out;
	}

	/** A log with its photos' paths made absolute on this server. */
	static JsonObject log(StubServer s, JsonObject log) {
		JsonObject out = log.deepCopy();
		JsonArray imgs = new JsonArray();
		for (JsonElement i : log.getAsJsonArray("imgList")) {
			JsonObject img = new JsonObject();
			img.addProperty("imagePath", s.base() + StubServer.str(i.getAsJsonObject(), "imagePath"));
			imgs.add(img);
		}
		out.add("imgList", imgs);
		return out;
	}
}
