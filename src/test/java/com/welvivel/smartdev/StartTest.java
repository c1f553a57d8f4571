/*
 * Boots the program through ProgramStart, then checks the started service, its device attributes
 * and that the LAN server accepts an authenticated client.
 */
package com.welvivel.smartdev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.netty.server.NettyServerTest;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.smart.SmartDevice;
import com.welvivel.smartdev.smart.processors.GeneralProcessAttrProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The program started as README's start command starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void serviceRunsWithItsSmartDeviceAndTheLanServerTakesClients() throws Exception {
        ProgramStart.boot();
        SmartDeviceMain main = ProgramStart.service.get();
        // A foreground notification proves the service went to the foreground when started.
        assertNotNull(shadowOf(main).getLastForegroundNotification());
        SmartDevice device = ReflectionHelpers.getField(main, "iSmartDevice");
        // Attributes must equal DeviceConfiguration.Attr, and each AttrConf name needs a
        // processor; a failure message names the missing one.
        assertArrayEquals(DeviceConfiguration.Attr, device.getDeviceInfo().getAttr());
        for (String conf : DeviceConfiguration.AttrConf) {
            assertNotNull(conf, GeneralProcessAttrProcessor.getInstance().getProcessor(conf));
        }
        // The main looper turns in 20 ms steps, up to 300 times (about 6 s), stopping once the
        // server runs.
        for (int i = 0; i < 300 && !NettyServer.getInstance().isRunning(); i++) ProgramStart.turn(20);

        try (NettyServerTest.Client c = new NettyServerTest.Client()) {
            // Auth carries the device's MAC address, and the server must answer ok.
            c.send(new Message("auth", DeviceStore.getInstance().getMacAddress()));
            assertEquals("ok", c.receive().getText());
        }
    }
}
