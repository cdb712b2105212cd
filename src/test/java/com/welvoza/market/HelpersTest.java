/*
 * Exercises helper classes directly inside the Robolectric sandbox, backed by the market server
 * that AppTest runs. The areas covered are JSON sealing, SOAP calls to a throwaway HttpServer,
 * date, phone and file-type checks, an input filter, date pickers, span styling of parsed HTML,
 * file-opening intents, the download manager flow, the shop chooser adapter and the web threads.
 * The thread tests share send and recorder. A Runnable is built around a main-looper Handler and
 * run on the test thread. The main looper is then idled, so the Message it posted lands in a
 * one-slot array. watch goes further: it swaps one endpoint in the server's private endpoints map
 * to capture the request and the reply, and restores the endpoint afterwards.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.sysadex.adapter.ShangjiaListAdapter;
import com.talvevo.mobile_oa.Tools.Common;
import com.talvevo.mobile_oa.Tools.DateCheck;
import com.talvevo.mobile_oa.Tools.DownLoadTools;
import com.talvevo.mobile_oa.Tools.FileType;
import com.talvevo.mobile_oa.Tools.InputStreamToString;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.JsonUtil;
import com.talvevo.mobile_oa.Tools.MD5;
import com.talvevo.mobile_oa.Tools.MyTagHandler;
import com.talvevo.mobile_oa.Tools.OpenFile;
import com.talvevo.mobile_oa.Tools.SubStringTools;
import com.talvevo.mobile_oa.Tools.TransformHtml;
import com.talvevo.mobile_oa.Tools.WebService;
import com.talvevo.mobile_oa.Tools.cy.CheckPhoneNumber;
import com.talvevo.mobile_oa.Tools.cy.DatePickerTool;
import com.talvevo.mobile_oa.Tools.cy.DatePickerToolForChinese;
import com.talvevo.mobile_oa.Tools.cy.WebServiceJSW;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.login.webservice.WebThreadLoginHttps;
import com.welvoza.market.utils.CashierInputFilter;
import com.welvoza.market.webservice.WebThreadGetListGoods;
import com.welvoza.market.webservice.WebThreadGetShangJia;
import com.welvoza.market.webservice.WebThreadGetShopList;
import com.welvoza.market.webservice.WebThreadGoodsListByShopId;

import org.ccil.cowan.tagsoup.Parser;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import market.server.Endpoint;
import market.server.MarketServer;
import market.server.Params;

/** The helper classes no screen calls yet. Native graphics, as StartAppTest: the same sandbox, so the same server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest extends AppTest {

	@Test
	public void jsonEnvelopeRoundTripsAndAWrongDigestGivesNeterror() throws Exception {
		// encryptJson wraps the payload in an object with a "json" field and a "digest" field, and
		// the next lines check that the digest is the MD5 of the json text.
		JsonUtil util = JsonUtil.getInstance();
		String sealed = util.encryptJson("{\"name\":\"大米\"}");
		JSONObject o = new JSONObject(sealed);
		assertEquals(new MD5().getMD5ofStr(o.getString("json")), o.getString("digest"));
		assertEquals("{\"name\":\"大米\"}", util.decryptJson(sealed));
		// With a digest that cannot match the body, decryptJson returns "NETERROR" instead of the
		// payload.
		o.put("digest", "0123456789ABCDEF0123456789ABCDEF");
		assertEquals("NETERROR", util.decryptJson(o.toString()));
		// Input with no envelope fields comes back unchanged.
		assertEquals("{\"id\":1}", util.decryptJson("{\"id\":1}"));
	}

	@Test
	public void soapCallsSendArg0AndReturnTheReplysFirstProperty() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back when building
		// para.
		HttpServer peer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// The slots are filled on the server's thread: [0] holds the SOAPAction header and [1] the
		// raw request body. Both are read only after the call has returned.
		String[] seen = new String[2];
		peer.createContext("/ws", ex -> {
			seen[0] = ex.getRequestHeaders().getFirst("SOAPAction");
			seen[1] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The handler echoes the text of arg0 back as "got ...", so the reply proves what went
			// into arg0.
			Matcher arg0 = Pattern.compile("<arg0[^>]*>(.*)</arg0>").matcher(seen[1]);
			arg0.find();
			byte[] reply = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><n:helloResponse"
					+ " xmlns:n=\"http://ws/\"><return>got " + arg0.group(1) + "</return></n:helloResponse></S:Body></S:Envelope>")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		peer.start();
		String[] para = { "http://localhost:" + peer.getAddress().getPort() + "/ws", "http://ws/", "hello" };
		Map<String, Object> map = Collections.singletonMap("shopId", "1");
		// The map {shopId:"1"} travels as JSON text in arg0. The client returns the text of the
		// reply's first property, which here is the return element.
		assertEquals("got {\"shopId\":\"1\"}", new WebService().getWebService(para, map));
		assertEquals("http://ws/hello", seen[0]);
		assertTrue(seen[1].contains("http://schemas.xmlsoap.org/soap/envelope/"));
		assertEquals("got {\"shopId\":\"1\"}", new WebServiceJSW().getWebService(para, map));
		// After stop(0) the port refuses connections, so both clients answer "NETERROR" rather
		// than throwing.
		peer.stop(0);
		assertEquals("NETERROR", new WebService().getWebService(para, map));
		assertEquals("NETERROR", new WebServiceJSW().getWebService(para, map));
	}

	@Test
	public void dateAndPhoneChecks() {
		// check passes when the end date is the same as the start date or later. A reversed pair
		// fails, and so does an empty start.
		assertTrue(DateCheck.check("2017-03-01", "2017-03-02"));
		assertTrue(DateCheck.check("2017-03-01", "2017-03-01"));
		assertFalse(DateCheck.check("2017-03-02", "2017-03-01"));
		assertFalse(DateCheck.check("", "2017-03-01"));
		// 12812345678 has eleven digits and still fails, so the digit after the leading 1 is
		// restricted too. The ten-digit number fails on length.
		assertTrue(CheckPhoneNumber.isMobileNO("13812345678"));
		assertFalse(CheckPhoneNumber.isMobileNO("12812345678"));
		assertFalse(CheckPhoneNumber.isMobileNO("1381234567"));
		assertFalse(CheckPhoneNumber.isMobileNO(""));
	}

	@Test
	public void fileTypeTextAndPagingRules() throws Exception {
		// ftype maps docx to 1, xls to 2, pdf to 3 and jpg to 4. Every other input gives 0,
		// including a name with no extension and null.
		assertEquals(Arrays.asList(1, 2, 3, 4, 0, 0, 0), Arrays.asList(FileType.ftype("a.docx"), FileType.ftype("b.xls"),
				FileType.ftype("c.pdf"), FileType.ftype("d.jpg"), FileType.ftype("e.txt"), FileType.ftype("noext"), FileType.ftype(null)));
		// Sub keeps the first n characters and adds "..." only when it cut something off.
		assertEquals("一二三...", SubStringTools.Sub("一二三四五", 3));
		assertEquals("一二三", SubStringTools.Sub("一二三", 3));
		// Reading goes line by line, and every line gets a trailing newline, including the last
		// one, which had none.
		assertEquals("a\nb\n", InputStreamToString.convertStreamToString(new ByteArrayInputStream("a\nb".getBytes())));
		// Traced on "<td>a</td></tr>": "&nbsp" is put before </td>, "&nbsp<br/>" after it, and
		// "<br/>" after </tr>.
		assertEquals("<td>a&nbsp</td>&nbsp<br/></tr><br/>", TransformHtml.TransformTable("<td>a</td></tr>", context()));
		// A root-relative img src comes back as it was given.
		assertEquals("<p><img src=\"/a.png\"></p>", TransformHtml.TransformPath("<p><img src=\"/a.png\"></p>", context()));
		// getZpage reads SystemPaging.totalPage, so the string "3" gives 3. An object without
		// SystemPaging gives 0.
		assertEquals(3, JsonPluginsUtil.getZpage(new JSONObject("{\"SystemPaging\":{\"totalPage\":\"3\",\"pageNo\":1}}")));
		assertEquals(0, JsonPluginsUtil.getZpage(new JSONObject("{}")));
	}

	@Test
	public void cashierFilterKeepsTwoDecimals() {
		// filter returns the text to insert: the typed text when it is accepted, and an empty
		// string to refuse it.
		CashierInputFilter f = new CashierInputFilter();
		// "12.3" plus "4" makes two decimals and is accepted. Each following case is refused: a
		// third decimal, a second point, a point with nothing before it, a digit after a lone "0",
		// a letter, and a digit appended to 2147483647. A point after "0" is accepted.
		assertEquals("4", type(f, "12.3", "4"));
		assertEquals("", type(f, "12.34", "5"));
		assertEquals("", type(f, "12.3", "."));
		assertEquals("", type(f, "", "."));
		assertEquals("", type(f, "0", "5"));
		assertEquals(".", type(f, "0", "."));
		assertEquals("", type(f, "12", "a"));
		assertEquals("", type(f, "2147483647", "0"));
		// Inserting at offset 3 of "12.34", just after the point, would give "12.534", which has
		// three decimals. The cursor position counts, not only the end of the text.
		assertEquals("a third decimal after the point", "", String.valueOf(f.filter("5", 0, 1, new SpannedString("12.34"), 3, 3)));
		// Pasted text is judged as a whole: "12.3" + "4.5" and "12" + "3.4.5" are both refused.
		assertEquals("", type(f, "12.3", "4.5"));
		assertEquals("", type(f, "12", "3.4.5"));
	}

	private static String type(CashierInputFilter f, String dest, String typed) {
		// Simulates typing at the end of dest: dstart and dend are both dest.length(), so nothing
		// is replaced.
		return String.valueOf(f.filter(typed, 0, typed.length(), new SpannedString(dest), dest.length(), dest.length()));
	}

	@Test
	public void datePickersWriteThePickedDateOnOkOnly() {
		// A bare Activity is enough to host the picker dialogs.
		Activity a = open(Activity.class, new Intent(context(), Activity.class));
		TextView tv = new TextView(a);
		// The month is passed as 3 and shown as 03, so the text uses the month as given.
		new DatePickerTool(a, tv).setTime(2017, 3, 5);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2017-03-05", tv.getText().toString());
		// The picker is cancelled this time, so the text from the first pick stays.
		new DatePickerTool(a, tv).setTime(2018, 1, 1);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2017-03-05", tv.getText().toString());

		Message[] got = new Message[1];
		// The no-argument setTime starts from today, which is why the expected text is built from
		// Calendar. On OK the handler also receives a message whose what is 98.
		new DatePickerToolForChinese(a, tv, recorder(got)).setTime();
		press(DialogInterface.BUTTON_POSITIVE);
		Calendar c = Calendar.getInstance();
		String day = String.format("%d年%02d月%02d日", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		assertEquals(day, tv.getText().toString());
		assertEquals(98, got[0].what);
		// With LOCALE_EN the same date is written as yyyy-MM-dd. The expected text is the Chinese
		// one with 年 and 月 turned into dashes and 日 dropped.
		new DatePickerToolForChinese(a, tv, recorder(got), DatePickerToolForChinese.LOCALE_EN).setTime();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(day.replaceAll("[年月]", "-").replace("日", ""), tv.getText().toString());
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tagHandlerStylesASpanFromItsStyle() throws Exception {
		// Every callback appends to out, so span offsets below are offsets into this one builder
		// across all three parses.
		SpannableStringBuilder out = new SpannableStringBuilder();
		MyTagHandler h = new MyTagHandler(context());
		Parser parser = new Parser();
		// The handler appends text and passes every start and end tag to handleTag. An img tag
		// first gets an object-replacement character carrying an ImageSpan with its src, so the
		// tag handling finds a span at the end of out.
		parser.setContentHandler(new DefaultHandler() {
			@Override
			public void startElement(String uri, String name, String qName, Attributes atts) {
				if (name.equals("img")) {
					out.append("\uFFFC", new ImageSpan(new ColorDrawable(), atts.getValue("src")), 0);
				}
				h.handleTag(true, name, out, parser);
			}

			@Override
			public void endElement(String uri, String name, String qName) {
				h.handleTag(false, name, out, parser);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				out.append(new String(ch, start, length));
			}
		});
		// A single span with both a colour and a font-size gives red over 红字 and exactly one
		// AbsoluteSizeSpan.
		parser.parse(new InputSource(new StringReader("前<span style=\"color:#ff0000;font-size:14px\">红字</span>")));
		ForegroundColorSpan[] colour = out.getSpans(0, out.length(), ForegroundColorSpan.class);
		assertEquals(0xffff0000, colour[0].getForegroundColor());
		assertEquals("红字", out.subSequence(out.getSpanStart(colour[0]), out.getSpanEnd(colour[0])).toString());
		assertEquals(1, out.getSpans(0, out.length(), AbsoluteSizeSpan.class).length);

		// at marks where the second parse's text begins: 红 is at+0, 蓝 at+1, 底 at+2, 小 at+3, 蓝
		// at+4, 白 at+5, 外 at+6, 内 at+7 and 外 at+8.
		int at = out.length();
		parser.parse(new InputSource(new StringReader("<span style=\"color:#ff0000;background-color:#00ff00\">红</span>"
				+ "<span style=\"font-size:14px;color:blue\">蓝</span><span style=\"BACKGROUND-COLOR: red\">底</span><span style=\"font-size:9\">小</span>"
				+ "<span style=\"color:#0000ff;font-size:xx\">蓝</span><span>白</span><span style=\"color:#ff0000\">外<span style=\"font-size:20\">内</span>外</span>")));
		// The named colour blue is read as 0xff0000ff. A hex colour still applies next to an
		// unreadable font-size:xx. A span without a style gives no colour (0). The outer red
		// covers the 外 on both sides of the nested span.
		assertEquals(Arrays.asList(0xffff0000, 0xff0000ff, 0xff0000ff, 0, 0xffff0000, 0xffff0000),
				Arrays.asList(colour(out, at), colour(out, at + 1), colour(out, at + 4), colour(out, at + 5), colour(out, at + 6), colour(out, at + 8)));
		// The background is matched despite upper case and a space after the colon, so 底 gets a
		// red background.
		assertEquals(0xffff0000, out.getSpans(at + 2, at + 3, BackgroundColorSpan.class)[0].getBackgroundColor());
		// A font-size with no px unit, 9, still puts a size span on 小.
		assertEquals(1, out.getSpans(at + 3, at + 4, AbsoluteSizeSpan.class).length);

		// The image for src "/a.png" is looked up as a PNG named by md5 of the src, under the
		// package's folder in external storage. The 40x20 bitmap gives a 2:1 ratio.
		File dir = new File(Environment.getExternalStorageDirectory(), context().getPackageName());
		dir.mkdirs();
		try (FileOutputStream png = new FileOutputStream(new File(dir, Common.md5("/a.png") + ".png"))) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		at = out.length();
		// The three imgs are declared as 100px by 50px, as 80 by 80, and with no size. The loop
		// expects a square for the second. For the other two it expects a height of half the
		// width: the first from its attributes, the last from the bitmap's own 40x20.
		parser.parse(new InputSource(new StringReader("<img src=\"/a.png\" width=\"100px\" height=\"50px\"><img src=\"/a.png\" width=\"80\" height=\"80\"><img src=\"/a.png\">")));
		for (int i = 0; i < 3; i++) {
			ImageSpan[] img = out.getSpans(at + i, at + i + 1, ImageSpan.class);
			Rect r = img[img.length - 1].getDrawable().getBounds();
			assertEquals(i == 1 ? r.width() : r.width() / 2, r.height());
		}
	}

	private static int colour(SpannableStringBuilder out, int i) {
		ForegroundColorSpan[] c = out.getSpans(i, i + 1, ForegroundColorSpan.class);
		// Takes the last span that covers the character, so with nested spans the innermost one
		// wins. A character with no colour span gives 0.
		return c.length == 0 ? 0 : c[c.length - 1].getForegroundColor();
	}

	@Test
	public void openFileHandsAnExistingFileToWps() throws Exception {
		// A path that does not exist makes openFile return false, and no activity is started.
		File doc = new File(context().getFilesDir(), "a.doc");
		doc.createNewFile();
		assertFalse(OpenFile.openFile(doc.getPath() + "x", true, context()));
		// The true flag gives OpenMode "ReadOnly" with the file's path as the intent data. The
		// intent is sent to a fixed external component class.
		assertTrue(OpenFile.openFile(doc.getPath(), true, context()));
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("cn.wps.moffice.documentmanager.PreStartActivity", i.getComponent().getClassName());
		assertEquals("ReadOnly", i.getStringExtra("OpenMode"));
		assertEquals(doc.getPath(), i.getData().getPath());
		// The second helper opens the same file in "Normal" mode and asks for a close broadcast.
		OpenFile.openFileByWPS(context(), doc.getPath());
		i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("Normal", i.getStringExtra("OpenMode"));
		assertTrue(i.getBooleanExtra("SendCloseBroad", false));
	}

	@Test
	public void downloadToolsEnqueuesTheApkAndInstallsItWhenDone() throws Exception {
		// The request and its manager are kept in static fields, mgr and lastDownload, which is
		// how the test reaches the shadow request.
		DownLoadTools tools = new DownLoadTools(context());
		tools.startDownload("market", state().base() + "/img/market.png", "2");
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(DownLoadTools.mgr).getRequest(DownLoadTools.lastDownload));
		// Marking the request successful lets the background poll finish and fire the install.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The title is the name and version joined by a space, and the file goes to cache as name
		// plus version plus ".apk".
		assertEquals("market 2", request.getTitle().toString());
		assertEquals(new File(DownLoadTools.cache, "market2.apk").getPath(), request.getDestination().getPath());
		assertEquals("开始下载了。。。", ShadowToast.getTextOfLatestToast());
		// checkfile stays false until the apk file actually exists on disk.
		assertFalse(tools.checkfile("market", "2"));
		new File(DownLoadTools.cache, "market2.apk").getParentFile().mkdirs();
		new File(DownLoadTools.cache, "market2.apk").createNewFile();
		assertTrue(tools.checkfile("market", "2"));
		// The install intent is started from the polling thread, so the test has to wait for it.
		waitFor("the install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(DownLoadTools.cache, "market2.apk").getPath(), install.getData().getPath());

		// The polls for the failed and the removed downloads run on their own threads. Any
		// exception there would reach the default uncaught handler, so it is captured, the old
		// handler is put back, and the capture must stay empty.
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		tools.startDownload("market", state().base() + "/img/market.png", "3");
		shadowOf(shadowOf(DownLoadTools.mgr).getRequest(DownLoadTools.lastDownload)).setStatus(DownloadManager.STATUS_FAILED);
		waitFor("the failed download's poll to end", () -> !running(DownLoadTools.class));
		tools.startDownload("market", state().base() + "/img/market.png", "4");
		// Once the request is removed, the poll has no row to read and must end without crashing.
		DownLoadTools.mgr.remove(DownLoadTools.lastDownload);
		waitFor("the removed download's poll to end", () -> !running(DownLoadTools.class));
		Thread.setDefaultUncaughtExceptionHandler(was);
		assertNull(crash[0]);
	}

	@Test
	public void shopChooserShowsTheShopsAndKeepsOneChecked() {
		// The two shops come from the server's seeded state through shop().
		ShangjiaListAdapter adapter = new ShangjiaListAdapter(context(), Arrays.asList(shop(1), shop(2)));
		ListView parent = new ListView(context());
		// Passing a null convertView builds fresh rows.
		View row0 = adapter.getView(0, null, parent), row1 = adapter.getView(1, null, parent);
		assertEquals("邻里便利店", ((TextView) row0.findViewById(R.id.tv_newslist_item_newstitle)).getText().toString());
		assertEquals("地道杭帮小吃", ((TextView) row1.findViewById(R.id.tv_newslist_item_newsstring)).getText().toString());
		ImageView photo = row0.findViewById(R.id.iv_newslist_item_newsphoto);
		// The row's picture loads asynchronously from the server, so the test waits for it.
		waitFor("the shop's first picture", () -> photo.getDrawable() != null);
		RadioButton radio0 = row0.findViewById(R.id.rb_chooseshangjia), radio1 = row1.findViewById(R.id.rb_chooseshangjia);
		// Checking row 1 after row 0 and then rebinding both rows leaves only row 1 checked. The
		// adapter remembers one chosen position and getView applies it on every bind.
		radio0.performClick();
		radio1.performClick();
		adapter.getView(0, row0, parent);
		adapter.getView(1, row1, parent);
		assertFalse(radio0.isChecked());
		assertTrue(radio1.isChecked());
	}

	private static SysShop shop(int id) {
		// The shop's server row is converted with the server's own Gson, so the field names match
		// what the threads receive.
		return MarketServer.GSON.fromJson(state().find("shops", "id", id), SysShop.class);
	}

	@Test
	public void shopByIdThreadsReplyWithTheShopOrNeterror() throws Exception {
		// This thread, given "2", replies with what 1 and shop 2's JSON under "json".
		Message m = send(h -> new WebThreadLoginHttps("2", context(), h));
		assertEquals(1, m.what);
		assertEquals("老街小吃", JsonPluginsUtil.jsonToBean(m.getData().getString("json"), SysShop.class).getName());
		m = send(h -> new WebThreadGetShangJia("1", context(), h));
		assertEquals("邻里便利店", JsonPluginsUtil.jsonToBean(m.getData().getString("json"), SysShop.class).getName());
		// With the server stopped, the thread replies with what 99 and "NETERROR" as the json.
		stopServer();
		m = send(h -> new WebThreadGetShangJia("1", context(), h));
		assertEquals(99, m.what);
		assertEquals("NETERROR", m.getData().getString("json"));
	}

	/** The list endpoints are the orders' and shops' areas: checked here is what the threads send and pass on. */
	@Test
	public void listThreadsSendTheirFiltersAndPassTheReplyOn() throws Exception {
		// Filters travel as JSON inside arg0. With a null among the arguments, arg0 carries no
		// userid key.
		Object[] r = watch("getlistGoods", h -> new WebThreadGoodsListByShopId("1", null, "2", "price", "1", "0", "10", context(), h, "0"));
		JsonObject arg0 = ((Params) r[0]).arg0();
		assertEquals("1", arg0.get("shopId").getAsString());
		assertEquals("price", arg0.get("orderType").getAsString());
		assertEquals("10", arg0.get("pagesize").getAsString());
		assertFalse(arg0.has("userid"));
		// The reply is passed on unchanged, with what 0.
		assertReply(r, 0);

		r = watch("getlistGoods", h -> new WebThreadGetListGoods(context(), h));
		// This thread sends no arg0 parameter at all.
		assertNull(((Params) r[0]).get("arg0"));
		assertReply(r, 0);

		// The shop list sends its filters as separate parameters rather than inside arg0, and
		// replies with what 1.
		r = watch("getShopList", h -> new WebThreadGetShopList("1", "3000", "120.156", "30.276", context(), h, "1"));
		Params p = (Params) r[0];
		assertEquals(Arrays.asList("1", "3000", "120.156", "30.276"), Arrays.asList(p.get("shopClass"), p.get("distance"), p.get("lng"), p.get("lat")));
		assertReply(r, 1);
	}

	/**
	 * r[1] is exactly what the endpoint returned, so the thread must put that same string under
	 * "json".
	 */
	private static void assertReply(Object[] r, int what) {
		assertEquals(what, ((Message) r[2]).what);
		assertEquals(r[1], ((Message) r[2]).getData().getString("json"));
	}

	/** Runs the thread with the endpoint watched: {the request, the endpoint's reply ("[]" while it has none), the message}. */
	@SuppressWarnings("unchecked")
	private static Object[] watch(String name, Function<Handler, Runnable> thread) throws Exception {
		// Reads AppTest's static server and MarketServer's private endpoints map, so that one
		// endpoint can be wrapped for a single call.
		Field f = AppTest.class.getDeclaredField("server");
		f.setAccessible(true);
		Field e = MarketServer.class.getDeclaredField("endpoints");
		e.setAccessible(true);
		Map<String, Endpoint> endpoints = (Map<String, Endpoint>) e.get(f.get(null));
		Endpoint real = endpoints.get(name);
		Object[] r = new Object[3];
		// The wrapper records the Params and delegates to the real endpoint, or answers "[]" when
		// no endpoint is registered under that name.
		endpoints.put(name, p -> {
			r[0] = p;
			r[1] = real == null ? "[]" : real.handle(p);
			return (String) r[1];
		});
		// finally puts the map back even if send throws, so later tests see the real endpoint, or
		// no endpoint, again.
		try {
			r[2] = send(thread);
		} finally {
			if (real == null) {
				endpoints.remove(name);
			} else {
				endpoints.put(name, real);
			}
		}
		return r;
	}

	private static Message send(Function<Handler, Runnable> thread) {
		Message[] got = new Message[1];
		// run() executes synchronously on the test thread. The handler's message only waits on the
		// main looper until the idle below delivers it. If the thread sent nothing, the result is
		// null.
		thread.apply(recorder(got)).run();
		ShadowLooper.idleMainLooper();
		return got[0];
	}

	private static Handler recorder(Message[] got) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles msg after handleMessage returns, so a copy is kept instead.
				got[0] = Message.obtain(msg);
			}
		};
	}
}
