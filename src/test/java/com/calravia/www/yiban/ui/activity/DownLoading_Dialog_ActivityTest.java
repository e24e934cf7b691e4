/*
 * Tests the attachment download screen against the test server and against a local socket server
 * that cuts its first reply short. downloaded() starts the screen with filename, url and size
 * extras, taps download, waits for the Open button to appear, taps it and returns the Intent the
 * screen started. The data path of that Intent is the saved file. Both tests read the file back:
 * the first checks for a line of the schedule, and the second expects a truncated first response
 * to be followed by a complete second fetch.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.manager.AppContext;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class DownLoading_Dialog_ActivityTest extends AppTestCase {

    /** Opens the download screen for the exam schedule at the URL, downloads it, taps Open and returns the viewer's Intent. */
    private static Intent downloaded(String url) throws Exception {
        // All three extras are strings, including "size", which is passed as "1".
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DownLoading_Dialog_Activity.class)
                .putExtra("filename", "期末考试安排表.txt")
                .putExtra("url", url)
                .putExtra("size", "1");
        final DownLoading_Dialog_Activity screen = Robolectric.buildActivity(DownLoading_Dialog_Activity.class, start).setup().get();
        assertTrue(texts(screen).contains("期末考试安排表.txt"));
        screen.findViewById(R.id.btn_downloading).performClick();
        // The Open button becomes visible only once the download has finished, so polling its
        // visibility waits for the whole file.
        waitUntil("the Open button", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.btn_opening).getVisibility() == View.VISIBLE;
            }
        });
        screen.findViewById(R.id.btn_opening).performClick();
        // getNextStartedActivity hands back the Intent started by the Open tap, and callers treat
        // getData().getPath() as a local file.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theAttachmentIsDownloadedAndHandedToAViewer() throws Exception {
        Intent viewer = downloaded(AppContext.URL + "/files/exam-schedule.txt");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file is decoded as UTF-8 so the Chinese schedule line can be matched.
        String text = new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), "UTF-8");
        assertTrue(text, text.contains("第18周 周一 上午 高等数学 1号楼201"));
    }

    /** Serves the body twice: the first connection ends after half of it, the second gives it whole. Returns its port. */
    private static int endsEarlyOnce(final byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, and binding to the loopback address keeps the
        // server local. The backlog of 50 only caps pending connections.
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(new Runnable() {
            public void run() {
                try {
                    // Exactly two connections are served before the listening socket is closed, so
                    // any third fetch would be refused.
                    for (int i = 0; i < 2; i++) {
                        Socket s = socket.accept();
                        BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                        String line;
                        // Reads and discards request lines up to the blank line that ends the
                        // headers. The request itself is never parsed.
                        while ((line = request.readLine()) != null && !line.isEmpty()) {
                        }
                        OutputStream out = s.getOutputStream();
                        // The header always announces the full length, so on the first pass the
                        // client gets fewer bytes than Content-Length. For example, an 81-byte
                        // body sends 40 bytes because of integer halving.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                        out.write(body, 0, i == 0 ? body.length / 2 : body.length);
                        out.flush();
                        // Closing the socket ends the short first response, and Connection: close
                        // tells the client not to reuse the connection.
                        s.close();
                    }
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // As a daemon, the serving thread does not keep the JVM alive if the screen never makes
        // its second request.
        serving.setDaemon(true);
        serving.start();
        return socket.getLocalPort();
    }

    @Test
    public void aDownloadCutOffEarlyIsFetchedAgainWhole() throws Exception {
        // Takes the text of the first file in the test server's database, so the locally served
        // body is the same schedule the normal download returns.
        String whole = server.db.getJSONArray("files").getJSONObject(0).getString("text");
        int port = endsEarlyOnce(whole.getBytes("UTF-8"));
        Intent viewer = downloaded("http://127.0.0.1:" + port + "/files/exam-schedule.txt");
        // Whole-file equality shows that the half body from the first connection was neither kept
        // nor added to the final file.
        assertEquals(whole, new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), "UTF-8"));
    }
}
