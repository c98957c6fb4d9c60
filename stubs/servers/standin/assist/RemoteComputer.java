package standin.assist;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The one simulated remote computer behind the remote-support stand-in ({@link AssistStandIn}):
 * two monitors side by side, a pointer and the text typed on it. Its screen is a plain image drawn
 * here: each monitor one solid colour, a white square where the pointer is. No real agent. The
 * management stand-in's remote control gateway (standin.mgmt.ToolsGateway) shows one of these for
 * each computer it is connected to.
 */
public final class RemoteComputer {
    static final int MARKER = 9;
    private static final Color[] BACKGROUNDS = {new Color(0x1565C0), new Color(0x2E7D32)};

    final String name = "REMOTE-PC";
    final String agentId = "1";
    final String group = "Default";
    /** The monitors in desktop coordinates, the primary one first. */
    public final Rectangle[] monitors = {new Rectangle(0, 0, 1024, 768), new Rectangle(1024, 0, 1280, 720)};
    /** Index of the monitor being shared. */
    public int shared;
    /** The pointer in desktop coordinates; it starts at the centre of the primary monitor. */
    final Point pointer = new Point(512, 384);
    public final StringBuilder typed = new StringBuilder();
    int scrolled;
    /** The agent's settings the technician changes: the computer's own input blocked, its screen blanked, running as a service. */
    public boolean inputBlocked;
    public boolean blanked;
    boolean service;

    public Rectangle screen() {
        return monitors[shared];
    }

    /** The pointer's square in the coordinates of the shared screen; empty when it is on another monitor. */
    Rectangle marker() {
        Rectangle s = screen();
        return new Rectangle(pointer.x - s.x - MARKER / 2, pointer.y - s.y - MARKER / 2, MARKER, MARKER)
                .intersection(new Rectangle(s.width, s.height));
    }

    /** Moves the pointer to (x, y) of the shared screen and returns the area of that screen that changed. */
    public Rectangle movePointer(int x, int y) {
        Rectangle before = marker();
        Rectangle s = screen();
        pointer.setLocation(s.x + Math.max(0, Math.min(x, s.width - 1)), s.y + Math.max(0, Math.min(y, s.height - 1)));
        Rectangle after = marker();
        return before.isEmpty() ? after : before.union(after);
    }

    /**
     * A key goes down. code is the character it types (0 for none), key the key's code (Enter 0x0D,
     * Backspace 0x08, a letter key its capital), modifiers the mask (Shift 1, Ctrl 2, Alt 4, Win 8).
     */
    public void keyDown(int key, int code, int modifiers) {
        if (code != 0) {
            typed.append((char) code);
        } else if (key == 0x0D) {
            typed.append('\n');
        } else if (key == 0x08) {
            typed.setLength(Math.max(0, typed.length() - 1));
        } else if (modifiers == 1 && key >= 'A' && key <= 'Z') {
            typed.append((char) key);
        }
    }

    /** A PNG image of an area of the shared screen. */
    public byte[] png(Rectangle area) throws IOException {
        BufferedImage image = new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.translate(-area.x, -area.y);
        g.setColor(BACKGROUNDS[shared]);
        g.fillRect(0, 0, screen().width, screen().height);
        g.setColor(Color.WHITE);
        g.fill(marker());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
