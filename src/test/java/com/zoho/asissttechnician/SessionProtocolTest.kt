/*
 * Checks the remote session's line protocol in both directions under Robolectric. The outgoing
 * tests call the protocol builders directly and compare the exact lines, with the shift and
 * caps-lock flags of the shared keyboard state set per test. The incoming tests feed text or
 * binary frames to a socket listener and observe the effects through the callback registered in
 * setup, which records the success parameters, the last participant change and the screen-share
 * renderer. Setup builds a technician and starts its session from an empty key-check result.
 * Teardown stops any renderer thread and clears the keyboard flags, because those flags are shared
 * state that would otherwise carry into later tests.
 */
package com.zoho.asissttechnician

import android.graphics.PointF
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zoho.asissttechnician.assistutils.GenerateProtocols
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.apivalidation.ValidateResult
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.socket.AssistSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The session's line protocol: the lines sent for input, and what the lines the server sends do
 * to a session (read by the socket listener, handled by AssistTechnician).
 */
@RunWith(RobolectricTestRunner::class)
class SessionProtocolTest {

    private lateinit var technician: AssistTechnician
    private val listener = AssistSocketListener()
    /**
     * Each of these is filled in by the session callback and stays null until its event arrives.
     */
    private var successParams: SuccessParams? = null
    private var participantChange: Pair<ParticipantState, ParticipantDetails>? = null
    private var renderer: ScreenShareRenderer? = null

    @Before
    fun connectTechnician() {
        technician = AssistTechnician("https://127.0.0.1", "123456789", ConnectionMode.REMOTE_SUPPORT, null, null)
        // The context is set on the class itself before the session is started, so the session
        // setup can reach it.
        AssistTechnician.context = ApplicationProvider.getApplicationContext()
        technician.addSessionCallback(object : SessionCallback {
            override fun onSuccessResponse(successParams: SuccessParams) {
                this@SessionProtocolTest.successParams = successParams
            }

            override fun onParticipantStateChanged(
                participantState: ParticipantState,
                participant: ParticipantDetails,
                participantsList: HashMap<String, ParticipantDetails>
            ) {
                // Only the latest change is kept, and the full participant list is ignored.
                participantChange = participantState to participant
            }

            override fun onScreenShareView(renderView: ScreenShareRenderer) {
                renderer = renderView
            }
        })
        // A key-check answer without a gateway: the session state is set up, no socket is opened.
        AssistSocket.startSocket(
            ValidateResult(), "123456789", User("tech", "tech@example.com"), "1.0", "", "", null, null, technician
        )
    }

    @After
    fun stopRendererAndReleaseKeys() {
        // Stopping the render thread keeps it from running into the next test; the renderer is
        // null when no RES line was handled.
        renderer?.rendererThread?.setRunning(false)
        KeyboardVariables.isShiftKey = false
        KeyboardVariables.isCapsLockOn = false
    }

    // Lines sent for input

    @Test
    fun tapSendsLeftButtonDownThenRelease() {
        // The coordinates 10.9 and 20.2 are cut to 10 and 20, and one tap gives a press line and a
        // release line joined by a newline.
        assertEquals(
            "M 10 20 16 123 1 0\nM 10 20 0 123 0 0",
            GenerateProtocols.getLeftClick(PointF(10.9f, 20.2f), 1)
        )
    }

    @Test
    fun keyWithShiftHeldSendsShiftedValueAndModifierMask() {
        // With shift held, 'a' (code 97) is sent as key 0x41, the code of 'A', on both the down
        // and the up line.
        KeyboardVariables.isShiftKey = true
        assertEquals(
            "K 0x41 0 D 123 1 0\nK 0x41 0 U 123 1 0",
            GenerateProtocols.getKeyEventProtocol('a'.code, "", KeyboardVariables)
        )
    }

    @Test
    fun keyDownUnderShiftAndCapsLockLowersLettersOnly() {
        KeyboardVariables.isShiftKey = true
        KeyboardVariables.isCapsLockOn = true
        // Under both shift and caps lock, 'A' keeps key 0x41 but carries 97, the code of 'a',
        // while '1' (0x31) carries its own code 49 unchanged.
        assertEquals("K 0x41 97 D 123 1 0", GenerateProtocols.getKeyDownEventProtocol('A'.code, ""))
        assertEquals("K 0x31 49 D 123 1 0", GenerateProtocols.getKeyDownEventProtocol('1'.code, ""))
    }

    @Test
    fun scrollSendsWheelDirection() {
        assertEquals("MS -1 00", GenerateProtocols.getScrollProtocol(-1))
    }

    // Lines received

    @Test
    fun succeededFeaturesLineSetsTheLicence() {
        // One SUCCEEDED message carries the client id and licence lines. The last word after
        // LICENSE_TYPE, REMOTE_SUPPORT, becomes the licence type, and the user is then not treated
        // as free.
        listener.onTextMessage(
            null,
            "SUCCEEDED\nROLE VIEWER\nCLIENT_ID 101\nLICENSE_TYPE PROFESSIONAL REMOTE_SUPPORT\n" +
                "FEATURES {\"license_type\":\"x\",\"permissions\":{\"features\":[\"MOBILE_APPS_IOS_ANDROID_VIEWER\"]}}"
        )

        assertEquals("101", successParams?.clientId)
        assertEquals("REMOTE_SUPPORT", technician.license.licenseType)
        assertFalse(technician.isFreeUser())
    }

    @Test
    fun zsConnUpOfAnAgentReportsTheAgentWithItsOs() {
        // A CONN line with state UP and role AGENT reports that participant as UP; with ACTIVEX as
        // c_tech, its OS is expected to be Windows.
        listener.onTextMessage(
            null,
            "ZS {\"res_x\":\"1024\",\"res_y\":\"768\",\"c_tech\":\"ACTIVEX\",\"byte_size\":0,\"protocol\":\"CONN\"," +
                "\"c_module\":\"RS\",\"c_role\":\"AGENT\",\"state\":\"UP\",\"c_id\":\"201\",\"comment\":\"\"," +
                "\"c_email\":\"agent@example.com\",\"c_name\":\"Agent\"}"
        )

        val (state, participant) = participantChange!!
        assertEquals(ParticipantState.UP, state)
        assertEquals(ParticipantDetails.ParticipantType.AGENT, participant.type)
        assertEquals(ParticipantDetails.ParticipantOS.WINDOWS, participant.os)
        assertEquals("201", participant.participantId)
    }

    @Test
    fun imageTileIsDrawnAtTheLeftTopOfItsHeader() {
        // The RES line sizes the screen, and running the main looper lets the renderer be created
        // and handed to onScreenShareView.
        listener.onTextMessage(null, "RES 64 48")
        shadowOf(Looper.getMainLooper()).idle()
        val red = 0xFFFF0000.toInt()
        val frame = ByteArrayOutputStream()
        // The frame is a text header, the raw PNG bytes and a FINISHED line, written as ISO-8859-1
        // so each character is one byte. The NIMAGEDATA header puts the tile's left-top at 10,20,
        // so the 4 by 3 tile covers x 10 to 13 and y 20 to 22.
        frame.write("ZB 0 IMG 0 7\nNIMAGEDATA 0 1 10 20 14 23 0 0 100\n".toByteArray(Charsets.ISO_8859_1))
        frame.write(png(4, 3, red))
        frame.write("FINISHED\n".toByteArray(Charsets.ISO_8859_1))

        listener.onBinaryMessage(null, frame.toByteArray())

        val bitmap = renderer!!.getBitmap()
        val deadline = System.currentTimeMillis() + 5000
        // Drawing happens off the test thread, so the pixel is polled for up to five seconds
        // before the asserts.
        while (bitmap.getPixel(10, 20) != red && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(red, bitmap.getPixel(10, 20))
        assertEquals(red, bitmap.getPixel(13, 22))
        // The pixels just left of and just above the tile stay 0, which shows the tile is not
        // shifted.
        assertEquals(0, bitmap.getPixel(9, 20))
        assertEquals(0, bitmap.getPixel(10, 19))
    }

    private fun png(width: Int, height: Int, color: Int): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        // Every pixel gets the given ARGB colour before the image is encoded as PNG bytes.
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, color)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
