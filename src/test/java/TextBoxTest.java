import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TextBox: wrapping, pages and drawing.
 */
public class TextBoxTest {


	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
		TextBox.init();
	}


	/**
	 * The wrapped text, as pages of lines.
	 */
	private static String[][] pages() throws Exception {
		// The field is private and static, so it is read by reflection from no instance.
		Field pages = TextBox.class.getDeclaredField("pages");
		pages.setAccessible(true);
		return (String[][]) pages.get(null);
	}


	/**
	 * A panel whose text room holds the given number of lines.
	 */
	private static void openPanel(int width, int lines) {
		// The panel keeps 8 + 24 pixels outside its text room; with a 15-pixel font, 3 lines make
		// a panel 77 high.
		TextBox.open(0, 0, width, 8 + 24 + lines * TextBox.font.getHeight(), 0, 0, 0);
	}


	@Test
	public void breaksAtNewlineAndPageMarks() throws Exception {
		openPanel(176, 10);
		// In Java source "\\n" is a backslash and an n: TextBox reads \n as a line break and \p as
		// a page break.
		TextBox.setText("one\\ntwo\\pthree");
		String[][] pages = pages();
		assertEquals(2, pages.length);
		assertEquals("one", pages[0][0]);
		assertEquals("two", pages[0][1]);
		assertEquals("three", pages[1][0]);
	}


	@Test
	public void panelHeightLimitsTheLinesOfAPage() throws Exception {
		openPanel(176, 3);
		TextBox.setTextWrapped("1\\n2\\n3\\n4\\n5\\n6\\n7", true);
		String[][] pages = pages();
		// Seven lines at three a page give pages of 3, 3 and 1.
		assertEquals(3, pages.length);
		assertEquals(3, pages[0].length);
		assertEquals(3, pages[1].length);
		assertEquals("7", pages[2][0]);
	}


	/**
	 * Wrap the text in a panel 100 wide: it takes more than one line, each
	 * narrower than the wrap width, and the lines joined by the separator
	 * give the text back.
	 */
	private static void assertWrapped(String text, String separator) throws Exception {
		openPanel(100, 20);
		TextBox.setTextWrapped(text, false);
		String[] lines = pages()[0];
		assertTrue(lines.length > 1);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			// Every line stays narrower than 100 - 16, the text width inside the panel.
			assertTrue(lines[i], TextBox.font.stringWidth(lines[i]) < 100 - 16);
			joined.append(i > 0 ? separator : "").append(lines[i]);
		}
		// Joining gives the text back, so wrapping drops only the spaces it breaks at and loses no
		// characters of a split word.
		assertEquals(text, joined.toString());
	}


	/**
	 * The timeout catches wrapping that never advances when no character fits.
	 */
	@Test(timeout = 5000)
	public void wrapsAtSpacesAndWideWordsByCharacters() throws Exception {
		assertWrapped("one two three four five six seven eight nine", " ");
		assertWrapped("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz", "");
		// Narrower than one character: a character a line.
		openPanel(20, 20);
		TextBox.setTextWrapped("ab", false);
		assertEquals("a", pages()[0][0]);
		assertEquals("b", pages()[0][1]);
	}


	@Test
	public void scrollingStaysWithinThePages() {
		openPanel(176, 1);
		TextBox.setTextWrapped("one", true);
		assertTrue(TextBox.isAtLastPage());

		openPanel(176, 1);
		TextBox.setTextWrapped("one\\ntwo\\nthree", true);
		assertFalse(TextBox.isAtLastPage());
		TextBox.scrollBy(-1);
		assertEquals(0, TextBox.pageIndex);
		TextBox.scrollBy(1);
		assertFalse(TextBox.isAtLastPage());
		// Scrolling stops at both ends: -1 from page 0 stays at 0, and 5 from page 1 stops at the
		// last page, 2.
		TextBox.scrollBy(5);
		assertEquals(2, TextBox.pageIndex);
		assertTrue(TextBox.isAtLastPage());
		TextBox.scrollBy(-1);
		assertEquals(1, TextBox.pageIndex);
		assertFalse(TextBox.isAtLastPage());
	}


	@Test
	public void drawPanelDrawsTheText() {
		Image screen = Image.createImage(176, 220);
		openPanel(176, 10);
		TextBox.setTextWrapped("WWWW", true);
		TextBox.drawPanel(screen.getGraphics(), true, true);
		int[] rgb = new int[176 * 220];
		screen.getRGB(rgb, 0, 176, 0, 0, 176, 220);
		// Text pixels: the text colour 0x0A04FE, blended (anti-aliased) with
		// the white image.
		int text = 0;
		for (int i = 0; i < rgb.length; i++) {
			// Blue above 0xF0 and red below 0x80 match the text colour but not the white image,
			// whose red is 0xFF.
			if ((rgb[i] & 0xFF) > 0xF0 && (rgb[i] >> 16 & 0xFF) < 0x80) {
				text++;
			}
		}
		assertTrue(text > 10);
	}


}
