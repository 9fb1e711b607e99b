import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * TextBox
 * Reformats and displays text.
 */
public final class TextBox {


	/**
	 * Arrow image.
	 */
	private static Image arrowImage = null;
	
	// The text, split into pages.
	private static String[][] pages = null;
	
	// Text wrapping width.
	private static int wrapWidth = -1;
	
	// Panel parameter values.
	private static int boxHeight = -1;
	private static int boxX = -1;
	private static int boxY = -1;
	private static int boxWidth = -1;
	// 1 centres the text, anything else aligns it left.
	private static int textAlign = 0;
	private static int layoutMode = -1;
	

	/**
	 * Font colours.
	 */
	private final static int
		COLOUR_NORMAL = 0xFFFFFF,
		COLOUR_TEXT_BOLD = 0x0A04FE;


	/**
	 * Font type values.
	 */
	public static Font
		font = null;


	/**
	 * Text panel parameters.
	 */
	private static boolean hasPages = false;
	public static int pageIndex = 0;
	public static boolean atLastPage = false;
	private static int textY = 0;


	/**
	 * Initialise the text panel.
	 */
	public static void init() {
		// Create fonts.
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			
		// Load image arrows.
		try {
			arrowImage = Image.createImage("/arrow1.png");
		} catch (Exception e) {
			System.out.println("init()" + e);
		}
	}


	/**
	 * Open the text panel with the given dimensions.
	 * @param x X-coordinate of the top-left.
	 * @param y Y-coordinate of the top-left.
	 * @param width Text panel width.
	 * @param height Text panel height.
	 * @param padding Panel border padding.
	 * @param align Text alignment.
	 * @param mode Layout mode.
	 */
	public static void open(int x, int y, int width, int height, int padding,
			int align, int mode) {
		// reset() clears the pages and flags from earlier text. setLayout() then sets the
		// geometry, including textY, which reset() leaves alone.
		reset();
		setLayout(x, y, width, height, padding, align);
		layoutMode = mode;
	}

	
	/**
	 * Set the text, wrapping it to the box width and dividing it into
	 * pages.
	 * @param text
	 * @param reserveArrowX Reserve room for the arrow.
	 */
	public static void setTextWrapped(String text, boolean reserveArrowX) {
		int boxHeightWithReserved = boxHeight - 8;
		if (reserveArrowX) {
			boxHeightWithReserved -= 24;
		}
		// Lines per page come from the usable height. For example, with boxHeight 100, the arrow
		// reserved and a font height of 13: (100 - 8 - 24) / 13 = 5 lines.
		pages = wrapText(text, boxHeightWithReserved / font.getHeight(), wrapWidth, font);
		
		// Multi-page text starts on page 0 with atLastPage still false. Only scrollBy() can set it
		// later.
		if (pages.length > 1) {
			hasPages = true;
			pageIndex = 0;
		} else {
			atLastPage = true;
		}
	}

	
	/**
	 * Set the text, wrapping it to the box width and dividing it into
	 * pages.
	 * @param text
	 */
	public static void setText(String text) {
		// A maxLines of -1 sets no line limit, so pages break only at "\p" markers.
		pages = wrapText(text, -1, wrapWidth, font);
		if (pages.length > 1) {
			hasPages = true;
			pageIndex = 0;
		} else {
			atLastPage = true;
		}
	}
	

	/**
	 * Change the page offset.
	 * @param moveBy Positive to go down, negative to go up.
	 */
	public static void scrollBy(int moveBy) {
		if (hasPages) {
			pageIndex += moveBy;
			pageIndex = Math.max(0, pageIndex);
			// Clamped to 0 first, then to the last page. wrapText always returns at least one
			// page, even an empty one for empty text, so the result is never negative.
			pageIndex = Math.min(pages.length - 1, pageIndex);
			atLastPage = pageIndex == pages.length - 1;
		}
	}
	
	
	/**
	 * Has the text panel reached the last page?
	 * @return If it has.
	 */
	public static boolean isAtLastPage() {
		return atLastPage;
	}


	/**
	 * Set the text panel layout.
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param padding
	 * @param align
	 */
	private static void setLayout(int x, int y, int width, int height,
			int padding, int align) {
		boxX = x;
		boxY = y;
		boxWidth = width;
		boxHeight = height;
		textAlign = align;
		
		// The box is cut off at the screen's right edge. wrapWidth leaves 8 px on each side,
		// matching the text start at left + 8. For example, x 100, width 200 and screen width 240
		// give boxWidth 140 and wrapWidth 124.
		boxWidth = Math.min(boxWidth, GameMIDlet.screenWidth - boxX);
		wrapWidth = boxWidth - 16;
		
		// Make text panel slide in from below.
		textY = boxY + boxHeight;
	}
	

	/**
	 * Reset text panel data.
	 */
	private static void reset() {
		atLastPage = false;
		pageIndex = 0;
		pages = null;
		wrapWidth = -1;
		boxX = -1;
		boxY = -1;
		boxWidth = -1;
		boxHeight = -1;
		layoutMode = -1;
		hasPages = false;
	}
	

	/**
	 * Draw text in the text panel, sliding up from below.
	 * @param g
	 * @param showImage Flag to keep the text above the image and draw the image.
	 * @param backgroundImage Image drawn in the middle of the panel.
	 */
	public static void drawText(Graphics g, boolean showImage, Image backgroundImage) {
		int left = boxX;
		int centre = boxX + boxWidth / 2;
		int top = boxY;
		int bottom = boxY + boxHeight;
			
		// Make text panel slide up from below.
		int y = textY;

		// Add extra vertical padding to the text (set to 0 to have none.)
		int yExtraPadding = 3;

		// Line height of a single line of text.
		int lineHeight = font.getHeight() + yExtraPadding;
		
		// Set the starting text X-position.		
		int x = left + 8;
		
		g.setColor(COLOUR_NORMAL);
		g.setFont(font);
		
		// Add top padding.
		y += 8;
		
		// Clip the text panel. This allows for char-wrapping without worrying
		// about pixel overlapping.
		g.setClip(left, top, boxWidth, boxHeight);

		// Draw text in the panel.
		try {
			
			// pages must be set by setText() or setTextWrapped() first. Any exception while
			// drawing is caught and ignored below.
			for (int i = 0; i < pages[pageIndex].length; i++) {
				// Don't draw the text if it wil be drawn outside of text panel
				// boundaries.
				if (y > top - lineHeight && y < top + boxHeight) {
					// Draw the text.
						if (textAlign == 1) {
							g.setColor(COLOUR_TEXT_BOLD);
							
							// Draw the text string.
							g.drawString(pages[pageIndex][i], centre, y,
									Graphics.TOP | Graphics.HCENTER);
						} else {
							g.setColor(COLOUR_TEXT_BOLD);
							// Draw the text string.
							g.drawString(pages[pageIndex][i], x, y,
									Graphics.TOP | Graphics.LEFT);
						}
				}
				// y advances for skipped lines too, so lines that are drawn keep their positions
				// while the text slides.
				y += lineHeight;
			}
		} catch (Exception e) {
			
		}
		// Adjust the text panel.
		if (!showImage) {
			// textY moves 2 px per call until the last line, plus one spare line, fits above the
			// bottom. The slide only runs while this is called every frame. For example, with 4
			// lines of height 16, it stops once textY + 80 <= bottom.
			if (textY + (pages[pageIndex].length+1) * lineHeight > bottom) {
				// Slide up from below, due to too much text.
				textY -= 2;
			}
		} else {
			
			if (textY + (pages[pageIndex].length+1) * lineHeight > x) {
				// Slide up from less below, due to lots of text and image.
				textY -= 2;
			}
			if (textY + (pages[pageIndex].length+1) * lineHeight <= x + 30 && backgroundImage != null) {
				int imX = boxX + boxWidth/2;
				int imY = boxY + boxHeight/2;
				int imageWidth = backgroundImage.getWidth();
				int imageHeight = backgroundImage.getHeight();
				
				// The image is centred in the box. For example, a box from x 20 to 220 and a 64 px
				// wide image give a left edge of 120 - 32 = 88.
				int clipLeftx = imX - (imageWidth >> 1);
				int clipTopy = imY - (imageHeight >> 1);
				g.setClip(clipLeftx, clipTopy, imageWidth, imageHeight);
				g.drawImage(backgroundImage, clipLeftx, clipTopy,
						Graphics.LEFT | Graphics.TOP);
			}
		}
		
		
		// Remove the clip.
		g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);	
	}



	/**
	 * Draw a simple nine-slice panel.
	 * @param g The graphics object.
	 * @param img The nine-slice image.
	 * @param x Top-left X-coordinate.
	 * @param y Top-left Y-coordinate.
	 * @param width Panel width.
	 * @param height Panel height.
	 */
	public static void drawNineSlice(Graphics g, Image img, int x, int y,
			int width, int height) {
		// With no image, a plain filled and outlined rectangle is drawn instead.
		if (img == null) {
			g.setColor(0x0044FF);
			g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
			g.fillRect(x, y, width, height);
			g.setColor(0xFFFFFF);
			g.drawRect(x, y, width, height);
			return;
		}

		// The current chunk position.
		int chunkX = x;
		int chunkY = y;
		// The image is treated as a 3 x 3 grid. For example, a 48 x 48 image gives 16 px parts.
		int partWidth = img.getWidth() / 3;
		int partHeight = img.getHeight() / 3;
		int alignment = Graphics.LEFT | Graphics.TOP;
		
		// Too small in both directions: draw the four corners only.
		if (width < partWidth * 2 && height < partHeight * 2) {
			// Top-left.
			g.setClip(chunkX, chunkY, width >> 1, height >> 1);
			g.drawImage(img, chunkX, chunkY, Graphics.LEFT | Graphics.TOP);

			// Top-right.		
			g.setClip(chunkX + (width >> 1), chunkY, width >> 1, height >> 1);
			g.drawImage(img, chunkX + width, chunkY,
					Graphics.RIGHT | Graphics.TOP);		

			// Bottom-left.
			g.setClip(chunkX, chunkY + (height >> 1), width >> 1, height >> 1);
			g.drawImage(img, chunkX, chunkY + height,
					Graphics.LEFT | Graphics.BOTTOM);

			// Bottom-right.
			g.setClip(chunkX + (width >> 1), chunkY + (height >> 1), width >> 1,
					height >> 1);
			g.drawImage(img, chunkX + width, chunkY + height,
					Graphics.RIGHT | Graphics.BOTTOM);
					
			return;
		}

		// Too narrow for middle columns: draw the left and right sides only.
		if (width < partWidth * 2) {
			
			// Draw the sides.
			while (chunkY < y + height - partHeight) {
				// Start drawing from one row up to keep lining up the pattern.
				int startY = (chunkY == y) ? 0 : 1;
				
				// Don't overdraw the bottom part.
				int overdrawY;
				if (chunkY + partHeight > y + height - partHeight) {
					// The last middle chunk is trimmed so it stops where the bottom part begins.
					// For example, y 0, height 50 and partHeight 16 put the bottom part at 34. The
					// chunk at 32 has overdrawY 48 - 34 = 14 and a clip height of 2.
					overdrawY = chunkY + partHeight - (y + height - partHeight);
				} else {
					overdrawY = 0;
				}
				// Left.
				g.setClip(chunkX, chunkY, width >> 1, partHeight - overdrawY);
				g.drawImage(img, chunkX, chunkY - startY * partHeight,
					Graphics.LEFT | Graphics.TOP);
				
				// Right.
				g.setClip(chunkX + (width >> 1), chunkY, width >> 1, partHeight
						- overdrawY);
				g.drawImage(img, chunkX + width, chunkY - startY * partHeight,
						Graphics.RIGHT | Graphics.TOP);
				chunkY += partHeight;
			}
			
			// Bottom-left.
			g.setClip(x, y + height - partHeight, width >> 1, partHeight);
			// Placing the image three parts above the panel bottom lines up its bottom row with
			// the clipped bottom strip.
			g.drawImage(img, x, y + height - partHeight - 2 * partHeight,
				Graphics.LEFT | Graphics.TOP);
	
			// Bottom-right.					
			g.setClip(x + (width >> 1), y + height - partHeight, width >> 1,
					partHeight);
			g.drawImage(img, x + width, y + height,
					Graphics.RIGHT | Graphics.BOTTOM);
		} else if (height < partHeight * 2) {
			// Too short for middle rows: draw the top and bottom parts only.
			while (chunkX < x + width - partWidth) {
				// Start drawing from one pixel column across to keep lining
				// up the pattern.
				int startX = (chunkX == x) ? 0 : 1;
				// Top.
				g.setClip(chunkX, chunkY, partWidth, height >> 1);
				// After the first column, the image is shifted one part left so its middle column
				// falls inside the clip.
				g.drawImage(img, chunkX - startX * partWidth, chunkY,
						Graphics.LEFT | Graphics.TOP);
				
				// Bottom.
				g.setClip(chunkX, chunkY + (height >> 1), partWidth,
						height >> 1);
				g.drawImage(img, chunkX - startX * partWidth, chunkY + height,
						Graphics.LEFT | Graphics.BOTTOM);
				chunkX += partWidth;
			}
			// Top-right.
			g.setClip(x + width - partWidth, y, partWidth, height >> 1);
			g.drawImage(img, x + width, y, Graphics.RIGHT | Graphics.TOP);
			
			// Bottom-right.
			g.setClip(x + width - partWidth, y + (height >> 1), partWidth,
					height >> 1);
			g.drawImage(img, x + width, y + height, Graphics.RIGHT
					| Graphics.BOTTOM);
		} else {
			// Need to draw all nine parts.
				while (chunkY < y + height - partHeight) {
					// Start drawing from one row up to keep lining up the pattern.
					int startY = (chunkY == y) ? 0 : 1;
					// Draw a row of panels.
					while (chunkX < x + width - partWidth) {
						// Don't overdraw the right panel.
						int overdrawX;
						if (chunkX + partWidth > x + width - partWidth) {
							overdrawX = chunkX + partWidth
									- (x + width - partWidth);
						} else {
							overdrawX = 0;
						}
						// Start drawing from one pixel column across to keep lining
						// up the pattern.
						int startX = (chunkX == x) ? 0 : 1;
						// Middle.
						g.setClip(chunkX, chunkY, partWidth - overdrawX, partHeight);
						g.drawImage(img, chunkX - startX * partWidth, chunkY
								- startY * partHeight,	alignment);
						chunkX += partWidth;
					}
					int overdrawY;
					if (chunkY + partHeight > y + height - partHeight) {
						overdrawY = chunkY + partHeight - (y + height - partHeight);
					} else {
						overdrawY = 0;
					}
					// Right col.
					g.setClip(x + width - partWidth, chunkY, partWidth,
							partHeight - overdrawY);
					// Placing the image three parts left of the panel's right edge lines up its
					// right column with the clipped right strip.
					g.drawImage(img, x + width - partWidth - 2 * partWidth, chunkY
							- startY * partHeight, alignment);
					chunkY += partHeight;
					
					// Carry on the next row down "at the start".
					chunkX = x;
				}
			// Draw the bottom row.
			while (chunkX < x + width - partWidth) {
				// Start drawing from one pixel column across to keep lining
				// up the pattern.
				int startX = (chunkX == x) ? 0 : 1;
				// Don't overdraw the right panel.
				int overdrawX;
				if (chunkX + partWidth > x + width - partWidth) {
					overdrawX = chunkX + partWidth - (x + width - partWidth);
				} else {
					overdrawX = 0;
				}
				// Middle.				
				g.setClip(chunkX, y + height - partHeight, partWidth - overdrawX,
						partHeight);
				g.drawImage(img, chunkX - startX * partWidth, y + height
						- partHeight - 2 * partHeight, alignment);
				chunkX += partWidth;
			}
			// Bottom right.
			g.setClip(x + width - partWidth, y + height - partHeight,
					partWidth, partHeight);
			// The same offsets on both axes put the image's bottom-right part in the corner clip.
			g.drawImage(img, x + width - partWidth - 2 * partWidth, y + height
					- partHeight - 2 * partHeight, alignment);
		}
	}


	/**
	 * Draw the text panel, text & graphics.
	 * @param g
	 * @param showLastPage Draw the arrow on the last page.
	 * @param scrollArrows Draw scroll arrows (Y-coordinate for arrows set below).
	 */
	public static void drawPanel(Graphics g, boolean showLastPage, boolean scrollArrows) {
		int left = boxX;
		int right = boxX + boxWidth;
		int centre = boxX + boxWidth/2;
		int top = boxY;
		int bottom = boxY + boxHeight;
		int textPadding = 8;

		
		// Line height of a single line of text.
		int lineHeight = font.getHeight();
		
		// Set the starting text X-position.		
		int x = left + 8;
		
		g.setColor(COLOUR_NORMAL);
		
		g.setFont(font);

		// Starting text Y-position.
		int y = top + textPadding;
		
		// There are pages and the panel is not at the first page.
		if (scrollArrows && hasPages && pageIndex > 0) {
				// The up arrow appears only once the reader has scrolled past the first page.
				drawUpArrow(g, centre - 6, top + 2, false);
		}

		// Add top padding so text isn't drawn underneath the top arrows.
		y += 12;
		
		// Clip the text panel. This allows for char-wrapping without worrying
		// about pixel overlapping.
		g.setClip(left, top, right, bottom);

		// Draw text in the panel.
		try {
			for (int i = 0; i < pages[pageIndex].length; i++) {
				// Draw the text.
				if (textAlign == 1) {
					// Draw the text string.
					g.setColor(COLOUR_TEXT_BOLD);
					g.drawString(pages[pageIndex][i], centre, y, Graphics.TOP | Graphics.HCENTER);
				} else {
					// Draw the normal text.
					g.setColor(COLOUR_TEXT_BOLD);
					// Draw the text string.
					g.drawString(pages[pageIndex][i], x, y, Graphics.TOP | Graphics.LEFT);					
				}
		
				y += lineHeight;
			}
		} catch (Exception e) {
			}

		// Draw the scrollable arrows.
		if (scrollArrows) {
			// On the last page the flipped arrow is drawn only when showLastPage is set. Before
			// that, a down arrow shows while pages remain.
			if (atLastPage ) {
				if (showLastPage)
					drawDownArrow(g, centre - 6, bottom - 12 - 1, true);
			} else if (hasPages) {
					drawDownArrow(g, centre - 6, bottom - 12 - 1, false);
			}
		}
		
		// Remove the clip.
		g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
	}


	/**
	 * Draw the up arrow.
	 * @param g
	 * @param x
	 * @param y
	 * @param removeClip
	 */
	private static void drawUpArrow(Graphics g, int x, int y, boolean removeClip) {
		// The arrow image holds frames stacked vertically. A 15 x 11 clip shows only the frame at
		// the image's top.
		g.setClip(x, y, 15, 11);
		g.drawImage(arrowImage, x, y, Graphics.TOP | Graphics.LEFT);
		if (removeClip)
			g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
	}


	/**
	 * Draw the down arrow.
	 * @param g
	 * @param x
	 * @param y
	 * @param flip Flip it for last page.
	 */
	private static void drawDownArrow(Graphics g, int x, int y, boolean flip) {
		if (flip) {
			y -= 24;
			// The image is drawn 24 px above the clip, so its rows 24 to 34 show.
			g.setClip(x, y+24, 15, 11);
			g.drawImage(arrowImage, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setClip(x, y, 15, 11);
			// The image is drawn 11 px above the clip, so its rows 11 to 21 show.
			g.drawImage(arrowImage, x, y - 11, Graphics.TOP | Graphics.LEFT);		
		}
		g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
	}


	/**
	 * Wrap lines (split the text). Also handles \n and \p as special.
	 * @param line
	 * @param maxLines
	 * @param charWrapWidth
	 * @param font
	 * @return The pages, each an array of lines.
	 */
	private static String[][] wrapText(String line, int maxLines, int charWrapWidth,
			Font font) {	
		int lineLength = line.length();
		
		Vector pageLines = new Vector();
		Vector lines = null;
		
		int lineChunkStartIndex = 0;
		int pageLineIndex = 0;
		// Current width of the line being split.
		int width = 0;
		
		// Last found index of the specified character.
		int nIndex = 0;
		int pIndex = 0;
		
		// Index the next pass starts from.
		int nextIndex;
		String s;
		do {
			// Default to passing page not present, newline not present.
			boolean page = false;
			boolean newline = false;
			boolean charWrap = false;
			
			// If lines is null then start a new page.
			if (lines == null) {
				// NOTE: A max line of -1 has no limit set.
				if (maxLines != -1) {
					lines = new Vector(maxLines);					
				} else {
					lines = new Vector();
				}
				pageLineIndex = 0;
			}
			
			// Update the line break index.
			if (nIndex <= lineChunkStartIndex && (nIndex = line.indexOf("\\n",
					lineChunkStartIndex)) == -1) {
				nIndex = lineLength;
			}
			
			// Update the page line break index.
			if (pIndex <= lineChunkStartIndex && (pIndex = line.indexOf("\\p",
					lineChunkStartIndex)) == -1) {
				pIndex = lineLength;
			}
			
			// Check for the newline (or page) character.
			int lineChunkEndIndex;
			// Whichever marker comes first ends the chunk. When both are missing, both equal
			// lineLength and the chunk runs to the end.
			if (pIndex < nIndex) {
				// Found the page character.
				lineChunkEndIndex = pIndex;
				nextIndex = pIndex + "\\p".length();
				page = true;
				newline = true;
			} else if (nIndex < pIndex) {
				// Found the newline character.
				lineChunkEndIndex = nIndex;
				nextIndex = nIndex + "\\n".length();
				newline = true;
			} else {
				lineChunkEndIndex = lineLength;
				nextIndex = lineLength;
			}
			
			// Update spaces.
			int sIndex = line.indexOf(' ', lineChunkStartIndex);
			if (sIndex == -1) {
				sIndex = lineLength;
			}

			// Initially check for a line break at the next space.
			int thisLimit = Math.min(sIndex, lineChunkEndIndex);
			
			// Calculate the chunk width.
			int chunkWidth = width + font.substringWidth(line, lineChunkStartIndex,
					thisLimit - lineChunkStartIndex);
			
			// Store the last chunk index that didn't surpass the width.
			int lastIndexBeforeWrap = -1;
			
			// While the chunk still fits, move thisLimit to the next space,
			// but never beyond the end of the current chunk.
			while (chunkWidth < charWrapWidth && (thisLimit != -1)) {
				// Store this character (or chunk end) index.
				lastIndexBeforeWrap = thisLimit;
				
				// The whole chunk fits.
				if (lastIndexBeforeWrap == lineChunkEndIndex) {
					break;
				}
				
				// Update spaces.
				thisLimit = line.indexOf(' ', thisLimit + 1);
				// If the limit is beyond the end of the current frame then
				// set it to be the end of the frame.
				if (thisLimit > lineChunkEndIndex || thisLimit == -1) {
					thisLimit = lineChunkEndIndex;
				}

				// Recalculate the width.
				chunkWidth = width + font.substringWidth(line, lineChunkStartIndex,
						thisLimit - lineChunkStartIndex);
			}
			
			// Not even the first word fits: wrap by character.
			if (lastIndexBeforeWrap == -1) {
				charWrap = true;
			} else if (lastIndexBeforeWrap < lineChunkEndIndex) {
				// Break the line at the last space that fits.
				lineChunkEndIndex = lastIndexBeforeWrap;
				// The +1 skips the space at the break. A "\p" further on is deferred to a later
				// pass.
				nextIndex = lastIndexBeforeWrap + 1;
				newline = true;
				page = false;
			}

			// Substring the line part, ready to be added to the list of lines.
			int lineWidth = width + font.substringWidth(line, lineChunkStartIndex,
					lineChunkEndIndex - lineChunkStartIndex);
			s = line.substring(lineChunkStartIndex, lineChunkEndIndex);
			
			if (charWrap) {
				// Take as many characters as fit the width, at least one.
				nextIndex = lineChunkStartIndex;
				while (true) {
					nextIndex++;
					String chunk = line.substring(lineChunkStartIndex, nextIndex);
					
					if (font.stringWidth(chunk) < charWrapWidth
							|| nextIndex == lineChunkStartIndex + 1) {
						s = chunk;
						if (nextIndex < lineLength) {
							continue;
						}
					} else {
						nextIndex--;
					}
					newline = true;
					break;
				}
			}
			
			// When no break happens, the final unterminated chunk stays in s and is added after
			// the loop.
			width = lineWidth;
			if (newline) {
				lines.addElement(s);
				s = null;
				
				pageLineIndex++;
				// Reset the line width count.
				width = 0;
				// Reaching maxLines closes the page just as a "\p" would.
				if (maxLines != -1 && pageLineIndex >= maxLines) {
					page = true;
				}
			}
			
			// Close the current page.
			if (page) {
				pageLines.addElement(lines);
				lines = null;				
			}
			
			// Update the index.
			lineChunkStartIndex = nextIndex;
		} while (nextIndex < lineLength);
		
		// If there's still a line or there are lines, then add them as
		// another page.
		if (lines != null) {
			// Text ending in "\p" leaves lines null, so no empty page is added. Text ending in
			// "\n" adds no extra empty line.
			if (s != null) {
				lines.addElement(s);
			}
			pageLines.addElement(lines);
		}

		// Build the array of pages, lines, and return the result.
		String[][] result = new String[pageLines.size()][];
		
		// Copy each vector as a new array, for the page.
		for (int i = 0; i < pageLines.size(); i++) {
			lines = (Vector) pageLines.elementAt(i);
			int numLines = lines.size();
			result[i] = new String[numLines];
			// Copy each line string individually.
			for (int l = 0; l < numLines; l++) {
				result[i][l] = (String) lines.elementAt(l);
			}
		}
		
		// Return the result set.
		return result;
	}




}
