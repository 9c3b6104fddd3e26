package net.evnezo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void bootsMainActivityWithMapDutyButtonAndMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DriverApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull((MapView) activity.findViewById(R.id.mapview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.work_bt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
    }
}
