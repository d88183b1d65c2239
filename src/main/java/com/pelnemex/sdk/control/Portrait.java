/*
 * Draws a 4-by-4 grid pattern from a hex string. setSrc stores the string and asks for a redraw.
 * onDraw reads three 8-character chunks, and each chunk gives a tile index and an RGB color. The
 * first chunk's tile fills the four corner cells, the second the eight edge cells and the third
 * the middle 2-by-2 block, all over a translucent white background with a gray border. Tiles are
 * inner objects that copy the view's size and grid rectangles when they are built on the first
 * non-empty draw, and they draw through one shared Paint.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid is four cells by four, and each cell is a quarter of the view's width and a quarter of
 * its height, so a non-square view gets stretched shapes.
 */
public class Portrait extends View {

    public Portrait(Context context) {
        super(context);
    }

    public Portrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Portrait(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Filled once during the first non-empty draw; the order of the list is what maps parsed
     * indexes to shapes.
     */
    private List<Tile> tiles = new ArrayList<Tile>();
    /**
     * Stored uppercased by setSrc; when it is empty, onDraw returns before drawing anything else.
     */
    private String source = "";
    /**
     * Set on the first draw with a non-empty source; after that the size, paint, rectangles and
     * tiles are kept as first measured, even if the view is later resized.
     */
    private boolean ready;
    private int width, height;
    /**
     * cellRect is one grid cell at the origin, a quarter of each side; fullRect is the middle half
     * of the view, for example 25..75 on a 100-pixel side.
     */
    private RectF cellRect, fullRect;
    /**
     * Shared by every draw call; color and style carry over between calls, so each helper sets
     * both before drawing.
     */
    private Paint paint;

    // Each 8-character chunk holds 2 hex digits selecting a tile and 6 hex digits of RGB color.
    private String getChunk(int i) {
        // Chunk i covers characters 8i to 8i+7 (i << 3 is 8i), so chunk 2 ends at index 23; a
        // non-empty source shorter than 24 characters makes substring throw.
        return source.substring(i << 3, (i + 1) << 3);
    }

    /**
     * Reads the first two characters as a big-endian hex value from 0 to 255, four bits per digit;
     * for example "1F" gives 1*16 + 15 = 31. Characters at or above 'a' are read as lowercase
     * digits, characters below 'A' as decimal digits, and the rest as uppercase digits; other
     * characters are not rejected.
     */
    private static int parseByte(String s) {
        int r = 0;
        for (int i = 0; i < 2; ++i) {
            char c = s.charAt(i);
            if (c >= 'a') {
                r = (r << 4) | (c - 'a' + 10);
            } else if (c < 'A') {
                r = (r << 4) | (c - '0');
            } else {
                r = (r << 4) | (c - 'A' + 10);
            }
        }
        return r;
    }

    /**
     * Reads characters 2 to 7 as six hex digits of RGB, using the same digit rules, then forces
     * alpha to 0xFF so the color is opaque; for example the chunk "0A336699" gives 0xFF336699.
     */
    private static int parseColor(String s) {
        int r = 0;
        for (int i = 2; i < 8; ++i) {
            char c = s.charAt(i);
            if (c >= 'a') {
                r = (r << 4) | (c - 'a' + 10);
            } else if (c < 'A') {
                r = (r << 4) | (c - '0');
            } else {
                r = (r << 4) | (c - 'A' + 10);
            }
        }
        return 0xFF000000 | r;
    }

    /**
     * Uppercases before comparing, so inputs that differ only in case count as equal and skip the
     * redraw; invalidate only schedules onDraw. A null value throws at toUpperCase.
     */
    public void setSrc(String value) {
        value = value.toUpperCase();
        if (!source.equals(value)) {
            source = value;
            invalidate();
        }
    }

    /**
     * Decodes the three chunks on every draw, so a new source from setSrc takes effect without
     * rebuilding the tiles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (source.length() < 1)
            return;
        // The tiles must be created after width, height, cellRect and fullRect are set, because
        // the TileBase constructor copies those fields.
        if (!ready) {
            ready = true;
            width = canvas.getWidth();
            height = canvas.getHeight();
            paint = new Paint();
            cellRect = new RectF(0, 0, 0.25f * width, 0.25f * height);
            fullRect = insetRect(new RectF(0, 0, width, height), 0.25f);

            // List order fixes the shape for each parsed index modulo 9: 0 is CircleTile, 4 is
            // DiamondGridTile, and 9 wraps back to CircleTile.
            tiles.add(new CircleTile());
            tiles.add(new SquareTile());
            tiles.add(new SquareGridTile());
            tiles.add(new DiamondTile());
            tiles.add(new DiamondGridTile());
            tiles.add(new TriangleTileA());
            tiles.add(new TriangleTileB());
            tiles.add(new TriangleTileC());
            tiles.add(new TriangleTileD());
        }

        // Chunks 0, 1 and 2 feed the corner, edge and centre levels in that order; characters past
        // index 23 are not read.
        String s1 = getChunk(0);
        String s2 = getChunk(1);
        String s3 = getChunk(2);

        int t1 = parseByte(s1);
        int t2 = parseByte(s2);
        int t3 = parseByte(s3);

        int c1 = parseColor(s1);
        int c2 = parseColor(s2);
        int c3 = parseColor(s3);

        // The background is white with alpha 0xB2, which is 178 of 255, or roughly 70% opaque.
        paint.setColor(0xB2FFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(0xFFCCCCCC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // The half-pixel inset centres the 1-pixel stroke on the outermost row and column of
        // pixels.
        canvas.drawRect(0.5f, 0.5f, width - 0.5f, height - 0.5f, paint);

        // For example, the chunk "0A336699" gives index 10, and 10 % 9 = 1 selects SquareTile.
        Tile tileA = tiles.get(t1 % tiles.size());
        Tile tileB = tiles.get(t2 % tiles.size());
        Tile tileC = tiles.get(t3 % tiles.size());

        // The three levels fill separate grid regions (corner cells, edge cells, centre block), so
        // their shapes do not overlap.
        tileA.drawLevelOne(canvas, paint, c1);
        tileB.drawLevelTwo(canvas, paint, c2);
        tileC.drawLevelThree(canvas, paint, c3);
    }

    /**
     * Insets by one eighth on each side, leaving a box 75% as wide and tall, centred in rect; a
     * 25-wide cell starting at 0 becomes 3.125..21.875. It returns a new RectF, so the caller's
     * rect is not moved.
     */
    private static RectF shrinkRect(RectF rect) {
        RectF result = new RectF(rect);
        result.inset(0.125f * rect.width(), 0.125f * rect.height());
        return result;
    }

    /**
     * Same as shrinkRect, but with a chosen fraction per side; a value of 0.25 keeps the middle
     * half.
     */
    private static RectF insetRect(RectF rect, float value) {
        RectF result = new RectF(rect);
        result.inset(value * rect.width(), value * rect.height());
        return result;
    }

    /**
     * Color and style are set on each call because the paint is shared and the border step leaves
     * it in STROKE style.
     */
    private static void fillCircle(Canvas canvas, Paint paint, RectF rect, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(shrinkRect(rect), paint);
    }

    private static void fillSquare(Canvas canvas, Paint paint, RectF rect, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(shrinkRect(rect), paint);
    }

    /**
     * Draws the path as given, with no shrinking; its callers shrink the box before they build the
     * path.
     */
    private static void fillPath(Canvas canvas, Paint paint, Path path, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * The four points are the midpoints of the shrunk box's sides, traced clockwise from the top.
     */
    private static void fillDiamond(Canvas canvas, Paint paint, RectF rect, int color) {
        Path path = new Path();
        RectF r = shrinkRect(rect);
        path.moveTo(r.centerX(), r.top);
        path.lineTo(r.right, r.centerY());
        path.lineTo(r.centerX(), r.bottom);
        path.lineTo(r.left, r.centerY());
        path.lineTo(r.centerX(), r.top);
        path.close();
        fillPath(canvas, paint, path, color);
    }

    /**
     * The right angle sits at the box's upper-left corner; each of the other triangle helpers puts
     * it at the corner in its own name.
     */
    private static void fillTriUpperLeft(Canvas canvas, Paint paint, RectF rect, int color) {
        Path path = new Path();
        RectF r = shrinkRect(rect);
        path.moveTo(r.left, r.top);
        path.lineTo(r.right, r.top);
        path.lineTo(r.left, r.bottom);
        path.lineTo(r.left, r.top);
        path.close();
        fillPath(canvas, paint, path, color);
    }

    private static void fillTriUpperRight(Canvas canvas, Paint paint, RectF rect, int color) {
        Path path = new Path();
        RectF r = shrinkRect(rect);
        path.moveTo(r.left, r.top);
        path.lineTo(r.right, r.top);
        path.lineTo(r.right, r.bottom);
        path.lineTo(r.left, r.top);
        path.close();
        fillPath(canvas, paint, path, color);
    }

    private static void fillTriLowerRight(Canvas canvas, Paint paint, RectF rect, int color) {
        Path path = new Path();
        RectF r = shrinkRect(rect);
        path.moveTo(r.right, r.top);
        path.lineTo(r.right, r.bottom);
        path.lineTo(r.left, r.bottom);
        path.lineTo(r.right, r.top);
        path.close();
        fillPath(canvas, paint, path, color);
    }

    /**
     * The vertices start at the top-left, but the right angle is at the lower-left.
     */
    private static void fillTriLowerLeft(Canvas canvas, Paint paint, RectF rect, int color) {
        Path path = new Path();
        RectF r = shrinkRect(rect);
        path.moveTo(r.left, r.top);
        path.lineTo(r.right, r.bottom);
        path.lineTo(r.left, r.bottom);
        path.lineTo(r.left, r.top);
        path.close();
        fillPath(canvas, paint, path, color);
    }

    /**
     * Level one draws the four corner cells, level two the eight edge cells, and level three the
     * middle 2-by-2 block; onDraw passes the view's shared paint.
     */
    interface Tile {
        void drawLevelOne(Canvas canvas, Paint paint, int color);
        void drawLevelTwo(Canvas canvas, Paint paint, int color);
        void drawLevelThree(Canvas canvas, Paint paint, int color);
    }

    /**
     * An inner, non-static class, so each tile reads the outer view's fields when it is
     * constructed. cellWidth and cellHeight hold the whole view's width and height, which makes
     * 0.25f * cellWidth one grid column. The rectangles are private copies, so moving cellRect
     * does not shift the view's rectangles or another tile's.
     */
    abstract class TileBase implements Tile {
        protected int cellWidth, cellHeight;
        protected RectF cellRect, fullRect;
        protected TileBase() {
            cellWidth = width;
            cellHeight = height;
            cellRect = new RectF(Portrait.this.cellRect);
            fullRect = new RectF(Portrait.this.fullRect);
        }
    }

    class CircleTile extends TileBase {
        @Override
        public void drawLevelOne(Canvas canvas, Paint paint, int color) {
            // Reset to the origin first, because cellRect keeps whatever position the last call
            // left, and the offset calls below move relative to it.
            cellRect.offsetTo(0, 0);
            fillCircle(canvas, paint, cellRect, color);
            // The relative moves walk the corners clockwise: top-left, top-right (x + 0.75 of the
            // width), bottom-right, then bottom-left.
            cellRect.offset(0.75f * cellWidth, 0);
            fillCircle(canvas, paint, cellRect, color);
            cellRect.offset(0, 0.75f * cellHeight);
            fillCircle(canvas, paint, cellRect, color);
            cellRect.offset(-0.75f * cellWidth, 0);
            fillCircle(canvas, paint, cellRect, color);
        }

        /**
         * Cells, as column,row: (1,0), (0,1), (2,0), (3,1), (0,2), (1,3), (3,2), (2,3). offsetTo
         * is absolute, so the starting position of cellRect does not matter.
         */
        @Override
        public void drawLevelTwo(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.25f * cellHeight);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.25f * cellHeight);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.5f * cellHeight);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.75f * cellHeight);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.5f * cellHeight);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.75f * cellHeight);
            fillCircle(canvas, Portrait.this.paint, cellRect, color);
        }

        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            // fullRect is shrunk here and again inside fillCircle; on a 100-pixel side it goes
            // from 25..75 to 31.25..68.75 to 35.9375..64.0625.
            fillCircle(canvas, Portrait.this.paint, shrinkRect(fullRect), color);
        }
    }

    class SquareTile extends TileBase {
        @Override
        public void drawLevelOne(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0, 0);
            fillSquare(canvas, paint, cellRect, color);
            cellRect.offset(0.75f * cellWidth, 0);
            fillSquare(canvas, paint, cellRect, color);
            cellRect.offset(0, 0.75f * cellHeight);
            fillSquare(canvas, paint, cellRect, color);
            cellRect.offset(-0.75f * cellWidth, 0);
            fillSquare(canvas, paint, cellRect, color);
        }

        @Override
        public void drawLevelTwo(Canvas canvas, Paint paint, int color) {
            // Moves a copy, so this level leaves the tile's cellRect where level one put it.
            RectF r = new RectF(cellRect);
            r.offsetTo(0.25f * cellWidth, 0);
            fillSquare(canvas, Portrait.this.paint, r, color);
            r.offsetTo(0, 0.25f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, r, color);
            r.offsetTo(0.5f * cellWidth, 0);
            fillSquare(canvas, Portrait.this.paint, r, color);
            r.offsetTo(0.75f * cellWidth, 0.25f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, r, color);
            r.offsetTo(0, 0.5f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, r, color);
            r.offsetTo(0.25f * cellWidth, 0.75f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, r, color);
            r.offsetTo(0.75f * cellWidth, 0.5f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, r, color);
            r.offsetTo(0.5f * cellWidth, 0.75f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, r, color);
        }

        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            // The same double shrink as the circle's centre, giving a square about 28 pixels wide
            // on a 100-pixel view.
            fillSquare(canvas, Portrait.this.paint, shrinkRect(fullRect), color);
        }
    }

    /**
     * Keeps the inherited corner and edge squares and replaces the centre with one small square in
     * each middle cell: (1,1), (2,1), (2,2), (1,2).
     */
    class SquareGridTile extends SquareTile {
        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            // Absolute positions, so it does not matter where level one or two left cellRect.
            cellRect.offsetTo(0.25f * cellWidth, 0.25f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.25f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.5f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.5f * cellHeight);
            fillSquare(canvas, Portrait.this.paint, cellRect, color);
        }
    }

    class DiamondTile extends TileBase {
        @Override
        public void drawLevelOne(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0, 0);
            fillDiamond(canvas, paint, cellRect, color);
            cellRect.offset(0.75f * cellWidth, 0);
            fillDiamond(canvas, paint, cellRect, color);
            cellRect.offset(0, 0.75f * cellHeight);
            fillDiamond(canvas, paint, cellRect, color);
            cellRect.offset(-0.75f * cellWidth, 0);
            fillDiamond(canvas, paint, cellRect, color);
        }

        @Override
        public void drawLevelTwo(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.25f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.25f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.5f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.75f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.5f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.75f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
        }

        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            // fullRect goes straight to fillDiamond, so it is shrunk only once; on a 100-pixel
            // side the diamond's box is 31.25..68.75, larger than the circle's.
            fillDiamond(canvas, Portrait.this.paint, fullRect, color);
        }
    }

    /**
     * Keeps the inherited levels one and two and splits the centre into four cell-sized diamonds.
     */
    class DiamondGridTile extends DiamondTile {
        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0.25f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.25f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.5f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.5f * cellHeight);
            fillDiamond(canvas, Portrait.this.paint, cellRect, color);
        }
    }

    /**
     * Each right angle sits at the cell corner nearest the matching outer corner of the view: each
     * corner cell faces its own corner, each edge cell takes the direction of its nearest corner,
     * and each centre cell takes the direction of its quadrant.
     */
    class TriangleTileA extends TileBase {
        @Override
        public void drawLevelOne(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0, 0);
            fillTriUpperLeft(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0);
            fillTriUpperRight(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.75f * cellHeight);
            fillTriLowerRight(canvas, paint, cellRect, color);
            cellRect.offsetTo(0, 0.75f * cellHeight);
            fillTriLowerLeft(canvas, paint, cellRect, color);
        }

        @Override
        public void drawLevelTwo(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.25f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.25f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.5f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.75f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.5f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.75f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
        }

        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0.25f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.25f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.5f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.5f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
        }
    }

    /**
     * Each cell holds A's triangle turned a quarter turn clockwise: where A draws upper-left, B
     * draws upper-right, and so on around the four orientations.
     */
    class TriangleTileB extends TileBase {
        @Override
        public void drawLevelOne(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0, 0);
            fillTriUpperRight(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0);
            fillTriLowerRight(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.75f * cellHeight);
            fillTriLowerLeft(canvas, paint, cellRect, color);
            cellRect.offsetTo(0, 0.75f * cellHeight);
            fillTriUpperLeft(canvas, paint, cellRect, color);
        }

        @Override
        public void drawLevelTwo(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.25f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.25f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.5f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.75f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.5f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.75f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
        }

        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0.25f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.25f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.5f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.5f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
        }
    }

    /**
     * A half turn from A: in each cell the right angle sits on the corner opposite to A's, so the
     * corner triangles point toward the centre.
     */
    class TriangleTileC extends TileBase {
        @Override
        public void drawLevelOne(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0, 0);
            fillTriLowerRight(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0);
            fillTriLowerLeft(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.75f * cellHeight);
            fillTriUpperLeft(canvas, paint, cellRect, color);
            cellRect.offsetTo(0, 0.75f * cellHeight);
            fillTriUpperRight(canvas, paint, cellRect, color);
        }

        @Override
        public void drawLevelTwo(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.25f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.25f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.5f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.75f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.5f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.75f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
        }

        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0.25f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.25f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.5f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.5f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
        }
    }

    /**
     * Three quarter turns clockwise from A, which is one turn anticlockwise: where A draws
     * upper-left, D draws lower-left, and where A draws lower-right, D draws upper-right.
     */
    class TriangleTileD extends TileBase {
        @Override
        public void drawLevelOne(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0, 0);
            fillTriLowerLeft(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0);
            fillTriUpperLeft(canvas, paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.75f * cellHeight);
            fillTriUpperRight(canvas, paint, cellRect, color);
            cellRect.offsetTo(0, 0.75f * cellHeight);
            fillTriLowerRight(canvas, paint, cellRect, color);
        }

        @Override
        public void drawLevelTwo(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.25f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.25f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.75f * cellWidth, 0.5f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.75f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0, 0.5f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.75f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
        }

        @Override
        public void drawLevelThree(Canvas canvas, Paint paint, int color) {
            cellRect.offsetTo(0.25f * cellWidth, 0.25f * cellHeight);
            fillTriLowerLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.25f * cellHeight);
            fillTriUpperLeft(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.5f * cellWidth, 0.5f * cellHeight);
            fillTriUpperRight(canvas, Portrait.this.paint, cellRect, color);
            cellRect.offsetTo(0.25f * cellWidth, 0.5f * cellHeight);
            fillTriLowerRight(canvas, Portrait.this.paint, cellRect, color);
        }
    }
}
