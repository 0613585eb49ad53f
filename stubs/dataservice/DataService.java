/*
 * Stand-in for the remote data service that com.ixnebex.util.DataRetrieval queries, so that it can
 * be tried on this machine. It serves GET /queryCSV?station_id=&sensor_num=&dur_code=&start_date=
 * &end_date= (dates M/D/YYYY) on a loopback port and answers as that service does: a "Title:" line,
 * a header line and one "YYYYMMDD,HHMM,value" row per step of the duration code (M month, D day,
 * H hour, E 15 minutes) from the start date through the end date. The values are computed from the
 * stations and sensors it holds; an unknown station, sensor or code, or a bad date range, gets an
 * HTML error page. Start it with: dataservice.DataService [port] (8080 by default).
 */
package dataservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DataService
{
	/** station id: name, and the factor its sensors' base values are scaled by */
	private static final Map<String, Object[]> STATIONS = new LinkedHashMap<String, Object[]>();
	/** sensor number: name, units, base value, daily swing */
	private static final Map<Integer, Object[]> SENSORS = new LinkedHashMap<Integer, Object[]>();
	static
	{
		STATIONS.put("MSD", new Object[] {"MILL SLOUGH AT DALE", 1.0});
		STATIONS.put("RVB", new Object[] {"RIVER BEND", 1.6});
		STATIONS.put("LKH", new Object[] {"LAKE HOLLOW OUTLET", 0.7});
		SENSORS.put(1, new Object[] {"RIV STG", "FEET", 8.0, 0.5});
		SENSORS.put(5, new Object[] {"EL COND", "uS/cm", 400.0, 30.0});
		SENSORS.put(20, new Object[] {"FLOW", "CFS", 1500.0, 120.0});
		SENSORS.put(25, new Object[] {"TEMP W", "DEG F", 62.0, 4.0});
	}

	private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");
	private static final DateTimeFormatter ROW = DateTimeFormatter.ofPattern("yyyyMMdd,HHmm");

	/** Starts serving on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/queryCSV", DataService::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String reply;
		String type = "text/plain";
		try
		{
			reply = rows(query.get("station_id"), query.get("sensor_num"), query.get("dur_code"),
				query.get("start_date"), query.get("end_date"));
		}
		catch (IllegalArgumentException e)
		{
			type = "text/html";
			reply = "<html><head><title>Query error</title></head><body><h2>Query error</h2><p>"
				+ e.getMessage() + "</p></body></html>\n";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException
	{
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	/** The reply for a query: title, header and the computed rows. */
	static String rows(String stationId, String sensorNum, String durCode, String start, String end)
	{
		Object[] station = stationId == null ? null : STATIONS.get(stationId.trim().toUpperCase(Locale.US));
		if (station == null)
		{
			throw new IllegalArgumentException("No such station: " + stationId);
		}
		Object[] sensor;
		try
		{
			sensor = SENSORS.get(Integer.valueOf(sensorNum.trim()));
		}
		catch (RuntimeException e)
		{
			sensor = null;
		}
		if (sensor == null)
		{
			throw new IllegalArgumentException("Station " + stationId + " has no sensor " + sensorNum);
		}
		String code = durCode == null ? "" : durCode.trim().toUpperCase(Locale.US);
		if (!"MDHE".contains(code) || code.length() != 1)
		{
			throw new IllegalArgumentException("Unknown duration code: " + durCode);
		}
		LocalDate first;
		LocalDate last;
		try
		{
			first = LocalDate.parse(start, QUERY_DATE);
			last = LocalDate.parse(end, QUERY_DATE);
		}
		catch (RuntimeException e)
		{
			throw new IllegalArgumentException("Dates must be given as M/D/YYYY: " + start + " " + end);
		}
		if (last.isBefore(first))
		{
			throw new IllegalArgumentException("The end date " + end + " is before the start date " + start);
		}

		double base = (Double) sensor[2] * (Double) station[1];
		double swing = (Double) sensor[3] * (Double) station[1];
		StringBuilder b = new StringBuilder();
		b.append("Title:\"").append(stationId.trim().toUpperCase(Locale.US)).append(" ").append(station[0])
			.append(" sensor ").append(sensorNum.trim()).append(" ").append(sensor[0])
			.append(" (").append(sensor[1]).append(") dur ").append(code).append("\"\n");
		b.append("DATE,TIME PST,VALUE\n");
		LocalDateTime t = code.equals("M") ? first.withDayOfMonth(1).atStartOfDay() : first.atStartOfDay();
		LocalDateTime stop = last.plusDays(1).atStartOfDay();
		while (t.isBefore(stop))
		{
			// a seasonal swing over the year, and for hourly and event data one over the day
			double value = base + swing * 0.5 * Math.cos(2 * Math.PI * (t.getDayOfYear() - 15) / 365.0);
			if (code.equals("H") || code.equals("E"))
			{
				value += swing * Math.sin(2 * Math.PI * (t.getHour() * 60 + t.getMinute() - 360) / 1440.0);
			}
			b.append(t.format(ROW)).append(',').append(String.format(Locale.US, "%.2f", value)).append('\n');
			t = code.equals("M") ? t.plusMonths(1) : code.equals("D") ? t.plusDays(1)
				: code.equals("H") ? t.plusHours(1) : t.plusMinutes(15);
		}
		return b.toString();
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port);
		String host = "http://localhost:" + server.getAddress().getPort();
		System.out.println("DataService: serving " + host + "/queryCSV (stations " + STATIONS.keySet()
			+ ", sensors " + SENSORS.keySet() + ")");
		System.out.println("Start DataRetrieval with -DDataRetrieval.host=" + host);
	}
}
