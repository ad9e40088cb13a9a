/*
 * Logs in, opens the report screen from the desktop menu and walks each step a user takes. Every
 * follow-on screen is started by hand from the intent the previous one started, and results are
 * handed back with receiveResult. Pickers for type, map point and photos fill the form. Saving is
 * checked against what the web service stored: the report row, its attachments and the files under
 * its FTP root. Photos come from rows inserted into the media store, with real image files written
 * at the paths it reports. openFolder stores the picker intents and the folder screen in fields
 * that finishPicking reads, so each finishPicking needs an openFolder before it.
 */
package com.solnotro.gpssystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.solnotro.gpssystem.arcGismap.BMapActivity;
import com.solnotro.gpssystem.fragment.FolderListActivity;
import com.solnotro.gpssystem.fragment.GridViewActivity;
import com.solnotro.gpssystem.model.BMapData;
import com.solnotro.gpssystem.model.FileInfo;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.gpssystem.ui.DesktopActivity;
import com.solnotro.gpssystem.ui.SmallTypeChoose;
import com.solnotro.gpssystem.ui.SueTypechoose;
import com.solnotro.gpssystem.util.AttachmentData;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.View_Util;
import com.solnotro.qmcg.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.service.WebServiceStub;

/** Case report (事件上报) from the desktop's report screen: type, map point, photos, saving. */
@RunWith(RobolectricTestRunner.class)
public class CaseReportTest extends AppTestSupport {
	/**
	 * Set by openFolder and read by finishPicking to send each picker's result back up the chain.
	 */
	private Intent folderIntent, gridIntent;
	private FolderListActivity folders;

	@Test
	public void typeChoiceFillsTheForm() throws Exception {
		DesktopActivity desktop = openReport();
		SueTypechoose choose = openTypes(desktop);
		ListView big = (ListView) choose.findViewById(R.id.suetypelistview);
		// The screen opens on one category's big types; radio1 switches the list to the other
		// category, whose names end up after 部件 on the form.
		assertArrayEquals(new String[] { "市容环境", "街面秩序", "施工管理" }, names(big));
		choose.findViewById(R.id.radio1).performClick();
		assertArrayEquals(new String[] { "公用设施", "道路交通", "园林绿化" }, names(big));
		// Position 1 is 道路交通; picking it starts the small-type screen for that big type.
		big.performItemClick(null, 1, 1);
		SmallTypeChoose small = launch(SmallTypeChoose.class, waitForStarted(choose));
		ListView smallList = (ListView) small.findViewById(R.id.suesmallname);
		assertArrayEquals(new String[] { "路灯不亮", "护栏损坏" }, names(smallList));
		smallList.performItemClick(null, 0, 0);
		idle();
		// One small-type pick closes both pickers and writes category, big type and small type
		// joined by ->.
		assertTrue(small.isFinishing() && choose.isFinishing());
		assertEquals("部件->道路交通->路灯不亮", text(desktop, R.id.ajlxValue));
	}

	@Test
	public void mapTapSetsThePoint() throws Exception {
		DesktopActivity desktop = openReport();
		BMapActivity map = openMap(desktop);
		// No point is held before a tap, and isFirstLoc is still true.
		assertNull(mapData(map).getLatLng());
		assertTrue(ReflectionHelpers.<Boolean>getField(map, "isFirstLoc"));
		tap(map, 10, 10);
		LatLng first = mapData(map).getLatLng();
		// A second tap elsewhere must replace the first point, so both coordinates have to differ.
		tap(map, 60, 80);
		LatLng point = mapData(map).getLatLng();
		assertTrue(point.latitude != first.latitude && point.longitude != first.longitude);
		map.findViewById(R.id.suesave_image).performClick();
		idle();
		assertTrue(map.isFinishing());
		// The form text puts longitude before latitude, each with six decimals.
		assertEquals(String.format("经度%.6f 纬度%.6f 附近", point.longitude, point.latitude),
				text(desktop, R.id.positiononmap));
		// 再次打开时带上选好的点并标出；定位不改选好的点
		shadowOf((LocationManager) desktop.getSystemService(Activity.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
		// With a GPS fix now known, reopening passes the chosen point as lat and lng extras. The
		// new map starts with isFirstLoc false, keeps that point and has a marker on it.
		desktop.findViewById(R.id.giscontent).performClick();
		Intent again = waitForStarted(desktop);
		assertEquals(point.latitude, again.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(point.longitude, again.getDoubleExtra("lng", 0), 1e-9);
		map = launch(BMapActivity.class, again);
		assertFalse(ReflectionHelpers.<Boolean>getField(map, "isFirstLoc"));
		assertEquals(point.longitude, mapData(map).getLatLng().longitude, 1e-9);
		assertNotNull(ReflectionHelpers.getField(map, "mMarker"));
	}

	@Test
	public void photosFromTheMediaStoreShowOnTheForm() throws Exception {
		DesktopActivity desktop = openReport();
		// One image in Pictures and four in DCIM give two folders, with DCIM(4) listed first,
		// which is the folder openFolder taps.
		addImages("Pictures", 1);
		addImages("DCIM", 4);
		GridViewActivity grid = openFolder(desktop);
		ListView list = (ListView) folders.findViewById(R.id.flie_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("DCIM(4)", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.fileName)).getText());
		assertEquals("DCIM", text(grid, R.id.title));
		// The fourth pick is refused with a toast, leaving the counter at the limit of three.
		for (int i = 0; i < 4; i++) {
			select(grid, i);
		}
		assertEquals("最多可以选择3个附件.", ShadowToast.getTextOfLatestToast());
		assertEquals("3/3\n确定", text(grid, R.id.ok));
		// Tapping a picked image again deselects it, and the counter drops.
		select(grid, 1); // 取消一个
		assertEquals("2/3\n确定", text(grid, R.id.ok));
		finishPicking(desktop, grid);
		GridView selected = (GridView) desktop.findViewById(R.id.selectGrid);
		assertEquals(2, selected.getAdapter().getCount());
		ImageView thumb = (ImageView) selected.getAdapter().getView(1, null, selected).findViewById(R.id.image_item);
		// The 80x60 source comes back as a 60-pixel-wide thumbnail on the form.
		assertEquals(60, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		// 拍照：相机把照片写进给它的文件，加在已选附件之后；满3个后不再拍
		desktop.findViewById(R.id.cameraBtn).performClick();
		Intent camera = waitForStarted(desktop);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is not run: the test writes an image to the file named in EXTRA_OUTPUT and
		// then returns RESULT_OK, as a camera app would.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeImage(photo, 0);
		shadowOf(desktop).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		assertEquals(3, selected.getAdapter().getCount());
		assertEquals(photo.getPath(), ((FileInfo) selected.getAdapter().getItem(2)).filePath);
		// With three attachments held, the camera button starts nothing.
		desktop.findViewById(R.id.cameraBtn).performClick();
		assertNull(shadowOf(desktop).getNextStartedActivity());
	}

	/**
	 * Native graphics mode, so decoding, turning and re-encoding work on real pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void largeTurnedPhotoIsShrunkUpright() throws Exception {
		DesktopActivity desktop = openReport();
		// 800x600、超过200K的照片，EXIF记着要转90度
		File photo = addImages("DCIM", 1).get(0);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		// Random noise with a fixed seed compresses badly, so the JPEG stays over the size checked
		// below and the test runs the same way each time.
		Random random = new Random(1);
		for (int x = 0; x < 800; x++) {
			for (int y = 0; y < 600; y++) {
				image.setRGB(x, y, random.nextInt());
			}
		}
		ImageIO.write(image, "jpg", photo);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		assertTrue(photo.length() > 200 * 1024);
		GridViewActivity grid = openFolder(desktop);
		select(grid, 0);
		finishPicking(desktop, grid);
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(AttachmentData.select.get(0).filePath, size);
		// 800x600 turned upright is 600x800, and halving each side gives the expected 300x400 in
		// the file the form now holds.
		assertEquals("300x400", size.outWidth + "x" + size.outHeight);
	}

	@Test
	public void emptyMediaStoreClosesThePicker() throws Exception {
		DesktopActivity desktop = openReport();
		// With nothing in the media store, both the image picker and the video picker show a
		// message whose negative button closes the folder screen.
		for (int id : new int[] { R.id.picBtn, R.id.videoBtn }) {
			desktop.findViewById(id).performClick();
			FolderListActivity folders = launch(FolderListActivity.class, waitForStarted(desktop));
			waitForDialog(id == R.id.picBtn ? "没有可供选择的图片!" : "没有可供选择的视频!")
					.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			assertTrue(folders.isFinishing());
		}
	}

	@Test
	public void reportWithoutFilesIsCheckedSavedAndTheFormClears() throws Exception {
		DesktopActivity desktop = openReport();
		TextView reporter = (TextView) desktop.findViewById(R.id.suereporter);
		// The reporter field starts filled with 管理员 for admin. Clearing it makes three checks
		// fail, and the empty content is not among them.
		assertEquals("管理员", reporter.getText().toString());
		reporter.setText("");
		desktop.findViewById(R.id.suesave_image).performClick();
		waitForDialog("数据验证未通过：\n请选择案件类型！\n请选择地理位置！\n请填写案件负责人！\n");
		reporter.setText("管理员");
		LatLng point = fillForm(desktop);
		String place = text(desktop, R.id.positiononmap);
		((TextView) desktop.findViewById(R.id.suecontent)).setText("井盖丢失");
		desktop.findViewById(R.id.suesave_image).performClick();
		AlertDialog ok = waitForDialog("案件上报成功");
		WebServiceStub.Report r = service.store.reports.get(0);
		// Stored fields in order: work id 1001, three type codes each extending the last, the
		// title as the type path, the content, the reporter as the login name admin rather than
		// the shown name, and the position text.
		assertEquals("1001 02 0201 020101 部件->公用设施->井盖破损 井盖丢失 admin " + place,
				String.join(" ", r.WorkID, r.Type, r.BigType, r.SmallType, r.Title, r.Content, r.Reporter, r.Position));
		assertEquals(point.longitude, r.LonX, 1e-9);
		assertEquals(point.latitude, r.LatY, 1e-9);
		assertTrue(service.store.attachments.isEmpty());
		// Closing the success dialog clears type, position and content, and a new work id 1002 is
		// fetched.
		ok.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("", text(desktop, R.id.ajlxValue) + text(desktop, R.id.positiononmap) + text(desktop, R.id.suecontent));
		waitFor(() -> "1002".equals(workId(desktop)));
	}

	@Test
	public void reportWithPhotosUploadsThemFirst() throws Exception {
		DesktopActivity desktop = openReport();
		List<File> files = addImages("DCIM", 2);
		GridViewActivity grid = openFolder(desktop);
		select(grid, 0);
		select(grid, 1);
		finishPicking(desktop, grid);
		fillForm(desktop);
		desktop.findViewById(R.id.suesave_image).performClick();
		waitForDialog("案件上报成功");
		WebServiceStub.Report report = service.store.reports.get(0);
		assertEquals("1001", report.WorkID);
		// Attachments are keyed by the report's Code, and two photos give two entries.
		List<WebServiceStub.Att> atts = service.store.attachments.get(report.Code);
		assertEquals(2, atts.size());
		for (WebServiceStub.Att att : atts) {
			assertTrue(att.Name, att.Name.startsWith("/Attachment/Sue/"));
			// Files are matched by OldName because upload order is not checked; each stored file
			// must have the same bytes as its source.
			File original = files.get(files.get(0).getName().equals(att.OldName) ? 0 : 1);
			assertEquals(att.OldName, original.getName());
			assertArrayEquals(Files.readAllBytes(original.toPath()),
					Files.readAllBytes(new File(service.ftpRoot, att.Name).toPath()));
		}
	}

	@Test
	public void unreachableFtpServerSavesNothing() throws Exception {
		DesktopActivity desktop = openReport();
		DbHelper db = new DbHelper(desktop);
		// Changes the Ftp_Server setting so the upload cannot reach the FTP server.
		db.getWritableDatabase().execSQL("update ConfingData set Value=? where Name=?", new Object[] { "127.0.0.2", "Ftp_Server" });
		db.close();
		uploadFailsAndSavesNothing(desktop);
	}

	@Test
	public void refusedStoreSavesNothing() throws Exception {
		DesktopActivity desktop = openReport();
		// 当月附件目录处是个文件，FTP服务器拒收
		File month = new File(service.ftpRoot, "Attachment/Sue/" + new SimpleDateFormat("yyyyMM").format(new Date()));
		month.getParentFile().mkdirs();
		assertTrue(month.createNewFile());
		uploadFailsAndSavesNothing(desktop);
	}

	/**
	 * One picked photo and a full form. A failed upload must end in 案件上报失败 with neither a report
	 * nor an attachment stored, so the report is not saved once its files fail to upload.
	 */
	private void uploadFailsAndSavesNothing(DesktopActivity desktop) throws Exception {
		addImages("DCIM", 1);
		GridViewActivity grid = openFolder(desktop);
		select(grid, 0);
		finishPicking(desktop, grid);
		fillForm(desktop);
		desktop.findViewById(R.id.suesave_image).performClick();
		waitForDialog("案件上报失败");
		assertTrue(service.store.reports.isEmpty() && service.store.attachments.isEmpty());
	}

	/** Logs in and opens the report screen from the menu; waits for its work id. */
	private DesktopActivity openReport() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		showScreen(desktop, View_Util.SueReport);
		// The work id is fetched in the background after the screen opens; 1001 is the first one
		// the service gives out.
		waitFor(() -> "1001".equals(workId(desktop)));
		return desktop;
	}

	private static String workId(DesktopActivity desktop) {
		// Reads the work id straight from the report screen object that the desktop keeps in
		// mSueReport.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(desktop, "mSueReport"), "suereportcode");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String[] names(ListView list) {
		Adapter a = list.getAdapter();
		return IntStream.range(0, a.getCount()).mapToObj(i -> ((SueTypeModel) a.getItem(i)).Name).toArray(String[]::new);
	}

	private static SueTypechoose openTypes(DesktopActivity desktop) throws Exception {
		desktop.findViewById(R.id.btnsuetype).performClick();
		return launch(SueTypechoose.class, waitForStarted(desktop));
	}

	private static BMapActivity openMap(DesktopActivity desktop) throws Exception {
		desktop.findViewById(R.id.giscontent).performClick();
		return launch(BMapActivity.class, waitForStarted(desktop));
	}

	private static void tap(BMapActivity map, float x, float y) {
		// A single ACTION_UP at (x, y) is all the map view needs here to take a point.
		map.findViewById(R.id.bmapView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** 部件->公用设施->井盖破损 and a point tapped on the map, which it returns. */
	private static LatLng fillForm(DesktopActivity desktop) throws Exception {
		SueTypechoose choose = openTypes(desktop);
		choose.findViewById(R.id.radio1).performClick();
		((ListView) choose.findViewById(R.id.suetypelistview)).performItemClick(null, 0, 0);
		SmallTypeChoose small = launch(SmallTypeChoose.class, waitForStarted(choose));
		((ListView) small.findViewById(R.id.suesmallname)).performItemClick(null, 0, 0);
		BMapActivity map = openMap(desktop);
		tap(map, 50, 50);
		map.findViewById(R.id.suesave_image).performClick();
		idle();
		// The point is read from the map's data after save, which is the point the form received.
		return mapData(map).getLatLng();
	}

	private static BMapData mapData(BMapActivity map) {
		return ReflectionHelpers.getField(map, "mapData");
	}

	/** An 80x60 PNG, told apart by the pixel at (n, n). */
	private static void writeImage(File file, int n) throws Exception {
		BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		// Only that pixel is red on a black image, so images written with different n have
		// different bytes, which the upload check relies on when comparing files.
		image.setRGB(n, n, 0xFF0000);
		ImageIO.write(image, "png", file);
	}

	/** Adds count images in that folder to the media store and writes them where it says. */
	private static List<File> addImages(String folder, int count) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		List<File> files = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			ContentValues row = new ContentValues();
			row.put(Media.DISPLAY_NAME, "IMG_" + i + ".png");
			// RELATIVE_PATH puts the row in that folder. The media store then reports the file
			// path in DATA, and the file is written there, since inserting the row writes no
			// image.
			row.put(Media.RELATIVE_PATH, folder + "/");
			Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, row);
			try (Cursor c = resolver.query(uri, new String[] { Media.DATA }, null, null, null)) {
				c.moveToFirst();
				files.add(new File(c.getString(0)));
			}
			files.get(i).getParentFile().mkdirs();
			writeImage(files.get(i), i);
		}
		return files;
	}

	/** Taps 图片 on the form and the first (largest) folder in the picker; waits for the grid's thumbnails. */
	private GridViewActivity openFolder(DesktopActivity desktop) throws Exception {
		desktop.findViewById(R.id.picBtn).performClick();
		folderIntent = waitForStarted(desktop);
		folders = launch(FolderListActivity.class, folderIntent);
		ListView list = (ListView) folders.findViewById(R.id.flie_list);
		// The folder list fills in the background.
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Clicking the row view returned by the adapter is what starts the grid screen.
		list.getAdapter().getView(0, null, list).performClick();
		gridIntent = waitForStarted(folders);
		GridViewActivity grid = launch(GridViewActivity.class, gridIntent);
		Object placeholder = ReflectionHelpers.getField(grid, "defaultBitmap");
		List<FileInfo> items = ReflectionHelpers.getField(grid, "imageList");
		// Each item holds the placeholder bitmap until its thumbnail loads, so once no placeholder
		// is left, all thumbnails are in.
		waitFor(() -> items.stream().noneMatch(item -> item.imageBitmap == placeholder));
		return grid;
	}

	private static void select(GridViewActivity grid, int position) {
		((GridView) grid.findViewById(R.id.myGrid)).performItemClick(null, position, position);
		idle();
	}

	/** Taps OK on the grid and hands each picker's result to its caller. */
	private void finishPicking(DesktopActivity desktop, GridViewActivity grid) {
		grid.findViewById(R.id.ok).performClick();
		idle();
		assertTrue(grid.isFinishing());
		// Results go up one screen at a time: the grid's code goes to the folder screen, which
		// then finishes, and the folder screen's code goes to the desktop.
		shadowOf(folders).receiveResult(gridIntent, shadowOf(grid).getResultCode(), null);
		assertTrue(folders.isFinishing());
		shadowOf(desktop).receiveResult(folderIntent, shadowOf(folders).getResultCode(), null);
		idle();
	}

	private static AlertDialog waitForDialog(String message) throws Exception {
		// The message must match exactly, including a trailing newline such as the validation text
		// has.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
