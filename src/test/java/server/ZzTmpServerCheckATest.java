package server;

import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@org.robolectric.annotation.Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ZzTmpServerCheckATest {
    static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        OutputStream o = c.getOutputStream();
        o.write(body.getBytes("UTF-8"));
        o.close();
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void a() throws Exception {
        StandInServer.start();
        StandInServer.start();
        System.out.println("A " + post("http://stat.cn-report.example/report", "event_id=a&x=1"));
        System.out.println("A " + post("https://sdk.platform.example/sdk/v4/config", "app_id=1001&sign=x"));
        System.out.println("A reports " + StandInServer.reports() + " loader " + StandInServer.class.getClassLoader());
        assertTrue(StandInServer.reports().size() >= 1);
    }
}
