/*
 * Keeps a per-document, per-page list of whiteboard shapes built from incoming JSON draw messages,
 * and replays them onto a Canvas. addDrawInfo reads the message type and updates the current
 * document, page and draw id fields. It then either adds a new shape through addShape or clears,
 * trims or undoes shapes in the shared map, and startDrawing later draws a page's shapes in the
 * order they were added. Shape subclasses hold coordinates as fractions of the page and scale them
 * to the canvas size at draw time. addDrawInfo, addShape and startDrawing are synchronized on the
 * instance, while clear, clearAll and teacherUndo are not.
 */
package com.bokecc.sskt.base.doc;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.bokecc.sskt.base.CCAtlasClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawInfo implements Serializable {
    private final String TAG = "DrawInfo";
    private Context context;
    /**
     * Draw id from the latest message that carried one; it is kept across messages and compared
     * against shape ids for type 9.
     */
    private String drawid;
    /**
     * Document and page of the most recent message; a message lacking docid or page keeps the
     * previous value, and clear and teacherUndo act on this page.
     */
    private String docId;
    private int pageIndex;
    /**
     * Raw 'draw' string of the latest pointer message; each PointerShape constructor also
     * overwrites it and PointerShape.draw reads it, so every pointer shape checks the most recent
     * value rather than its own.
     */
    private String drawData = "";
    DrawViewDemo demoView = null;

    public DrawInfo(Context context) {
        this.context = context;
    }

    /**
     * A View used for its side effect: each constructor calls drawAt, which paints a red dot
     * straight onto the supplied canvas, so creating an instance is what draws the pointer;
     * PointerShape discards the instance.
     */
    public class DrawViewDemo extends View {
        private float posX = 0;
        private float posY = 0;
        private Paint dotPaint;

        public DrawViewDemo(Context context, Canvas canvas, float r, float r1, Paint paint) {
            super(context);
            drawAt(canvas, r, r1, paint);
        }

        public DrawViewDemo(Context context, Canvas canvas, float r, float r1, Paint paint, AttributeSet attr) {
            super(context, attr);
            drawAt(canvas, r, r1, paint);
        }

        public DrawViewDemo(Context context, Canvas canvas, float r, float r1, Paint paint, AttributeSet attr, int i) {
            super(context, attr, i);
            drawAt(canvas, r, r1, paint);
        }

        void drawAt(Canvas canvas, float x, float y, Paint paint) {
            posX = x;
            posY = y;
            dotPaint = paint;
            drawDot(canvas);
        }

        /**
         * Overwrites the caller's paint with red, fill style and a solid blur mask, so the
         * PointerShape that passed it keeps these settings afterward; the dot is offset by 8 px,
         * e.g. a pointer at (100, 50) gives a 4 px circle centred at (108, 58).
         */
        void drawDot(Canvas canvas1) {
            dotPaint.setColor(Color.RED);
            dotPaint.setStyle(Paint.Style.FILL);
            BlurMaskFilter bmf = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
            dotPaint.setMaskFilter(bmf);
            canvas1.drawCircle(posX + 8, posY + 8, 4, dotPaint);
        }

        public class Point {
            private float x;
            private float y;

            public Point(float x, float y) {
                this.x = x;
                this.y = y;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

        }
    }

    /**
     * Empties the shape list of the document and page named by the last draw message, leaving the
     * list itself in the map; does nothing when no shapes were ever stored for that page.
     */
    public void clear() {
        if (drawMap != null) {
            if (docId != null && drawMap.get(docId) != null && drawMap.get(docId).get(pageIndex) != null) {
                drawMap.get(docId).get(pageIndex).clear();
            }
        }
    }

    /**
     * Drops every document's pages at once, the same effect as a type 7 message.
     */
    public void clearAll() {
        drawMap.clear();
    }

    /**
     * Undoes the newest shape on the last message's document and page that carries a non-empty
     * draw id: it is removed locally and its id is sent through CCAtlasClient.undo with the given
     * room, document and page arguments. The lookup uses the docId and pageIndex fields, not the
     * documentId and docPage arguments, and at most one shape is removed per call.
     */
    public void teacherUndo(String roomId, int documentId, String docPage) {
        if (drawMap.containsKey(docId) && drawMap.get(docId).containsKey(pageIndex)) {
            List<DrawShape> drawShapes = drawMap.get(docId).get(pageIndex);
            // Walking from the end finds the newest shape first; shapes without an id are skipped
            // and never sent.
            for (int i = drawShapes.size() - 1; i >= 0; i--) {
                DrawShape shape = drawShapes.get(i);
                if (!TextUtils.isEmpty(shape.drawId)) {
                    drawShapes.remove(i);
                    CCAtlasClient.getInstance().undo(roomId, documentId, docPage, shape.drawId);
                    return;
                }
            }
        }
    }

    /**
     * Shapes keyed by document id, then page number, in the order received; the outer map is
     * concurrent, while the inner HashMap and ArrayList are created by addShape and guarded only
     * by this object's lock in the synchronized methods.
     */
    private Map<String, Map<Integer, List<DrawShape>>> drawMap = new ConcurrentHashMap<>();

    public String getDrawid() {
        return drawid;
    }

    /**
     * Applies one draw message: docid, page and drawid update the shared fields when present, and
     * type (0 when absent) picks the action. Shape types build a subclass whose constructor parses
     * the remaining keys; on any JSONException, including one thrown there, it is logged and the
     * shape is not added, though the fields above may already have been updated.
     */
    public synchronized void addDrawInfo(JSONObject info) {
        try {
            int type = 0;
            if(!info.isNull("type")){
                type = info.getInt("type");
            }
            if(!info.isNull("docid")){
                docId = info.getString("docid");
            }
            if(!info.isNull("page")){
                pageIndex = info.getInt("page");
            }
            int intValue = pageIndex;

            if(!info.isNull("drawid")){
                drawid = info.getString("drawid");
            }

            // Types not listed here, such as 8, match no case and only update the fields above.
            switch (type) {
                case 0://clear page
                    if (drawMap.containsKey(docId)) {
                        Map<Integer, List<DrawShape>> drawPageMap = drawMap.get(docId);
                        if (drawPageMap.containsKey(intValue)) {
                            drawPageMap.get(intValue).clear();
                        }
                    }
                    break;
                case 1://remove last shape
                    if (drawMap.containsKey(docId)) {
                        Map<Integer, List<DrawShape>> drawPageMap = drawMap.get(docId);
                        if (drawPageMap.containsKey(intValue)) {
                            List<DrawShape> drawShapes = drawPageMap.get(intValue);
                            if (drawShapes.size() > 0) {
                                drawShapes.remove(drawShapes.size() - 1);
                            }
                        }
                    }
                    break;
                case 2://pen
                    PathShape penShape = new PathShape(info);
                    addShape(docId, intValue, penShape);
                    break;
                case 3://rect
                    RectShape rectShape = new RectShape(info);
                    addShape(docId, intValue, rectShape);
                    break;
                case 4://circle
                    CircleShape circleShape = new CircleShape(info);
                    addShape(docId, intValue, circleShape);
                    break;
                case 5://text
                    TextShape textShape = new TextShape(info);
                    addShape(docId, intValue, textShape);
                    break;
                case 6://clear doc
                    if (drawMap.containsKey(docId)) {
                        Map<Integer, List<DrawShape>> drawPageMap = drawMap.get(docId);
                        drawPageMap.clear();
                    }
                    break;
                case 7://clear all
                    drawMap.clear();
                    break;
                case 9://撤销的数据

                    // Removes every shape on this page whose id equals the message's drawid;
                    // walking backwards keeps the indices of unvisited entries stable after a
                    // removal.
                    if (drawMap.containsKey(docId)) {
                        Map<Integer, List<DrawShape>> drawPageMap = drawMap.get(docId);
                        if (drawPageMap.containsKey(intValue)) {
                            List<DrawShape> drawShapes = drawPageMap.get(intValue);
                            for (int i = drawShapes.size() - 1; i >= 0; i--) {
                                DrawShape shape = drawShapes.get(i);
                                if (!TextUtils.isEmpty(shape.drawId)) {
                                    if (shape.drawId.equals(drawid)) {
                                        drawShapes.remove(i);
                                    }
                                }
                            }
                        }
                    }

                    break;
                case 10://eraser lines
                    PolylineShape lineShape = new PolylineShape(info);
                    addShape(docId, intValue, lineShape);
                    break;
                case 11://line
                    LineShape singleLineShape = new LineShape(info);
                    addShape(docId, intValue, singleLineShape);
                    break;
                case 12://pointer
                    // An empty 'draw' value hides the pointer by removing every type 12 shape from
                    // this page; otherwise a new pointer is added and older ones are trimmed
                    // below.
                    drawData = info.getString("draw");

                    if (TextUtils.isEmpty(drawData)) {
                        if (drawMap.containsKey(docId)) {
                            Map<Integer, List<DrawShape>> drawPageMap = drawMap.get(docId);
                            if (drawPageMap.containsKey(intValue)) {
                                List<DrawShape> drawShapes = drawPageMap.get(intValue);
                                for (Iterator<DrawShape> iterator = drawShapes.iterator(); iterator.hasNext(); ) {
                                    if (iterator.next().type == 12) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    } else {
                        PointerShape pointerShape = new PointerShape(info);
                        addShape(docId, intValue, pointerShape);
                        if (drawMap != null && drawMap.containsKey(docId)) {
                            Map<Integer, List<DrawShape>> drawPageMap = drawMap.get(docId);
                            if (drawPageMap.containsKey(intValue)) {
                                List<DrawShape> drawShapes = drawPageMap.get(intValue);

                                List<DrawShape> shapeList = new ArrayList<>();
                                for (int i = 0; i < drawShapes.size(); i++) {
                                    if (drawShapes.get(i).type == 12) {
                                        shapeList.add(drawShapes.get(i));
                                    }
                                }

                                // keep only the newest pointer
                                if (shapeList.size() > 1) {
                                    // Removes the first type 12 entry, which is the oldest, so
                                    // after adding one pointer to a page that already held one,
                                    // the count returns to one.
                                    for (int j = 0; j < drawShapes.size(); j++) {
                                        if (drawShapes.get(j).type == 12) {
                                            drawShapes.remove(j);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    }
                    break;
                case 13://laser
                    PathShape lasershape = new PathShape(info);
                    addShape(docId, intValue, lasershape);
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Appends the shape to the page list, creating the page list and the document's page map on
     * first use; for example, the first shape for doc "a" page 2 creates {a: {2: [shape]}}.
     */
    private synchronized void addShape(String documentId, int pageIndex, DrawShape shape) {
        if (drawMap.containsKey(documentId)) {
            if (drawMap.get(documentId).containsKey(pageIndex)) {
                drawMap.get(documentId).get(pageIndex).add(shape);
            } else {
                List<DrawShape> drawShapes = new ArrayList<DrawInfo.DrawShape>();
                drawShapes.add(shape);
                drawMap.get(documentId).put(pageIndex, drawShapes);
            }
        } else {
            List<DrawShape> drawShapes = new ArrayList<DrawInfo.DrawShape>();
            drawShapes.add(shape);
            Map<Integer, List<DrawShape>> drawPage = new HashMap<Integer, List<DrawShape>>();
            drawPage.put(pageIndex, drawShapes);
            drawMap.put(documentId, drawPage);
        }
    }

    /**
     * Draws every stored shape for the document and page named by pageInfo, not by the last
     * message. Width and height only feed stroke-width scaling in DrawShape.draw, while positions
     * use the canvas size. Returns early, drawing nothing, when either the document or the page
     * has no entry.
     */
    public synchronized void startDrawing(PageInfo pageInfo, Canvas canvas, int width,
                                          int height) {
        int docPage = pageInfo.getPageIndex();
        String docId = pageInfo.getDocId();
        if (drawMap.get(docId) == null) {
            Log.i(TAG, "startDrawing: no docid");
            return;
        }

        if (drawMap.get(docId).get(docPage) == null) {
            Log.i(TAG, "startDrawing: no page");
            return;
        }
        // Insertion order decides stacking: later shapes paint over earlier ones, and an eraser
        // stroke only clears pixels drawn before it.
        for (DrawShape shape : drawMap.get(docId).get(docPage)) {
            shape.draw(canvas, width, height);
        }
    }

    /**
     * Common base for all shapes: parses color, alpha, thickness, type, id and the sender's width
     * from the message, and prepares paint for visible strokes and maskPaint for eraser strokes.
     * 'alpha', 'color', 'type', 'thickness' and 'width' are required, while a missing 'drawid'
     * becomes an empty string, which undo and type 9 treat as no id.
     */
    private abstract class DrawShape {
        Paint paint = new Paint();
        int width;
        String drawId;
        int type;
        float thickness;
        Paint maskPaint = new Paint();

        float strokeScale;

        DrawShape(JSONObject params) throws JSONException {
            // Alpha arrives as a fraction and is truncated to 0–255, e.g. 0.5 gives 127.
            int alpha = (int) (params.getDouble("alpha") * 255);
            String color = params.getString("color");

            drawId = params.optString("drawid");
            type = params.getInt("type");

            // A color without '#' is read as a decimal integer and turned into zero-padded
            // six-digit hex, e.g. '255' becomes 'ff' and then '#0000ff'.
            if (!color.startsWith("#")) {
                String colorStr = "#";
                String colorHex = Integer.toHexString(Integer.valueOf(color));
                int i = 6 - colorHex.length();
                for (int k = 0; k < i; k++) {
                    colorHex = "0" + colorHex;
                }
                color = colorStr + colorHex;
            }

            // With DST_IN and zero alpha, drawing with maskPaint clears the destination under the
            // stroke, which is how eraser lines remove earlier ink.
            maskPaint.setAlpha(0);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.STROKE);
            maskPaint.setStrokeJoin(Paint.Join.ROUND);
            maskPaint.setStrokeCap(Paint.Cap.ROUND);

            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor(color));
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.STROKE);
            paint.setFilterBitmap(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);

            thickness = (float) params.getDouble("thickness");

            // Laser strokes are three times as thick as their sent value, and this happens before
            // strokeScale is chosen.
            if (type == 13) {
                thickness = 3 * thickness;
            }

            // Exact comparisons: thickness 1 maps to scale 1, 3 to scale 2, and anything else (2,
            // or a laser's tripled 2 giving 6) to 3; strokeScale only sets eraser width.
            if (thickness == 1.0) {
                strokeScale = 1.0f;
            } else if (thickness == 3.0) {
                strokeScale = 2.0f;
            } else {
                strokeScale = 3.0f;
            }

            // Width of the sender's page, the reference for scaling stroke thickness to this
            // canvas.
            width = params.getInt("width");
        }

        /**
         * Sets the stroke width before a subclass draws: eraser strokes use strokeScale * 2 *
         * width / 200, e.g. scale 2 at width 800 gives 16; all others use thickness * width /
         * sender width, e.g. thickness 2, width 800, sender 400 gives 4. Subclasses call this
         * first.
         */
        public void draw(Canvas canvas, int width, int height) {
            if (type == 10) {
                maskPaint.setStrokeWidth((strokeScale * 2) * width / 200.0f);
            } else {
                paint.setStrokeWidth(thickness * width / this.width);
            }
        }
    }

    /**
     * Freehand pen or laser stroke: the 'draw' array of {x, y} fractions becomes a polyline scaled
     * to the canvas.
     */
    private class PathShape extends DrawShape {
        private List<Map<String, Double>> points = new ArrayList<Map<String, Double>>();

        PathShape(JSONObject params) throws JSONException {
            super(params);
            JSONArray data = params.getJSONArray("draw");
            for (int i = 0; i < data.length(); i++) {
                JSONObject point = (JSONObject) data.get(i);
                Map<String, Double> props = new HashMap<String, Double>();
                props.put("x", point.getDouble("x"));
                props.put("y", point.getDouble("y"));
                points.add(props);
            }
        }

        @Override
        public void draw(Canvas canvas, int width, int height) {
            super.draw(canvas, width, height);

            int _width = canvas.getWidth();
            int _height = canvas.getHeight();

            Path path = new Path();

            if (this.points.size() > 0) {

                // Coordinates are fractions of the page, e.g. x 0.25 on a 1200 px canvas is 300
                // px. The first point is also drawn on its own, so a one-point stroke still shows
                // a dot that a path holding only moveTo would not.
                float x = (float) (this.points.get(0).get("x") * _width);
                float y = (float) (this.points.get(0).get("y") * _height);
                canvas.drawPoint(x, y, paint);
                path.moveTo(x, y);
                for (Map<String, Double> p : this.points.subList(1, this.points.size())
                        ) {
                    path.lineTo((float) (p.get("x") * _width),
                            (float) (p.get("y") * _height));
                }

                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Rectangle whose origin and size are fractions of the page.
     */
    private class RectShape extends DrawShape {
        private float x;
        private float y;
        private float _width;
        private float _height;

        RectShape(JSONObject params) throws JSONException {
            super(params);
            JSONObject data = params.getJSONObject("draw");
            x = (float) data.getDouble("x");
            y = (float) data.getDouble("y");
            _width = (float) data.getDouble("width");
            _height = (float) data.getDouble("height");
        }

        @Override
        public void draw(Canvas canvas, int width, int height) {
            super.draw(canvas, width, height);
            int _width = canvas.getWidth();
            int _height = canvas.getHeight();

            // Corners are scaled and truncated to whole pixels, e.g. x 0.1 and width 0.2 on a 1000
            // px canvas span 100 to 300.
            Rect rect = new Rect((int) (this.x * _width), (int) (this.y * _height), (int) ((this.x + this._width) * _width), (int) ((this.y + this._height) * _height));
            canvas.drawRect(rect, paint);

        }
    }

    /**
     * Circle whose centre and radius are fractions, the radius read from 'heightRadius'.
     */
    private class CircleShape extends DrawShape {
        private float x;
        private float y;
        private float r;

        CircleShape(JSONObject params) throws JSONException {
            super(params);
            JSONObject data = params.getJSONObject("draw");
            x = (float) data.getDouble("x");
            y = (float) data.getDouble("y");
            r = (float) data.getDouble("heightRadius");
        }

        @Override
        public void draw(Canvas canvas, int width, int height) {
            super.draw(canvas, width, height);

            int _width = canvas.getWidth();
            int _height = canvas.getHeight();

            // The radius follows canvas height; the centre passed to drawCircle is the stored
            // point shifted up and left by that radius, e.g. point (0.5, 0.5) with r 0.1 on
            // 1000x800 gives r 80 at (420, 320).
            float _r = this.r * _height;
            canvas.drawCircle(x * _width - _r, y * _height - _r, _r, paint);
        }
    }

    /**
     * Text label placed at a fractional position, with its font size given relative to the
     * sender's page width 'ppt_width'.
     */
    private class TextShape extends DrawShape {
        private float x;
        private float y;
        private String label;
        private float _width;
        private float _height;
        private int size;
        private float pptWidth;
        private float pptHeight;
        private TextPaint textPaint;

        TextShape(JSONObject params) throws JSONException {
            super(params);
            JSONObject data = params.getJSONObject("draw");
            x = (float) data.getDouble("x");
            y = (float) data.getDouble("y");
            label = data.getString("label");
            _width = (float) data.getDouble("width");
            _height = (float) data.getDouble("height");
            pptWidth = data.getInt("ppt_width");
            pptHeight = data.getInt("ppt_height");
            size = data.getInt("size");
            // The TextPaint copies the shape's color and alpha, switched to fill so glyphs are
            // solid rather than outlined.
            textPaint = new TextPaint(paint);
            textPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(Canvas canvas, int width, int height) {
            super.draw(canvas, width, height);
            int _width = canvas.getWidth();
            int _height = canvas.getHeight();
            // Font size scales with canvas width: size 20, canvas 1000 and ppt_width 500 give 20 *
            // 1000 / 500 * 1.33 = 53.2 px.
            textPaint.setTextSize((size * _width / pptWidth) * 1.33f);
            // The baseline is moved down by DensityUtil.dp2px(context, 6), and lines wrap at the
            // distance from x to the right edge of the canvas.
            drawMultilineText(canvas, x * _width, y * _height + DensityUtil.dp2px(context, 6), label, textPaint,
                    (int) (_width - x * _width));
        }
    }

    /**
     * Straight segment: draw uses only the first and last points of 'draw' and ignores any middle
     * ones; at least one point is expected since index 0 is read.
     */
    private class LineShape extends DrawShape {
        private List<Map<String, Double>> points = new ArrayList<Map<String, Double>>();

        LineShape(JSONObject params) throws JSONException {
            super(params);
            JSONArray data = params.getJSONArray("draw");
            for (int i = 0; i < data.length(); i++) {
                JSONObject point = (JSONObject) data.get(i);
                Map<String, Double> props = new HashMap<String, Double>();
                props.put("x", point.getDouble("x"));
                props.put("y", point.getDouble("y"));
                points.add(props);
            }
        }

        @Override
        public void draw(Canvas canvas, int width, int height) {
            super.draw(canvas, width, height);

            int _width = canvas.getWidth();
            int _height = canvas.getHeight();
            Path path = new Path();
            float x = (float) (this.points.get(0).get("x") * _width);
            float y = (float) (this.points.get(0).get("y") * _height);
            float _x = (float) (this.points.get(this.points.size() - 1).get("x") * _width);
            float _y = (float) (this.points.get(this.points.size() - 1).get("y") * _height);
            canvas.drawPoint(x, y, paint);
            path.moveTo(x, y);
            path.lineTo(_x, _y);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Eraser stroke: the same path as a pen stroke but drawn with maskPaint, so it clears earlier
     * shapes it crosses instead of adding color; at least one point is expected.
     */
    private class PolylineShape extends DrawShape {
        private List<Map<String, Double>> points = new ArrayList<Map<String, Double>>();

        PolylineShape(JSONObject params) throws JSONException {
            super(params);
            JSONArray data = params.getJSONArray("draw");
            for (int i = 0; i < data.length(); i++) {
                JSONObject point = (JSONObject) data.get(i);
                Map<String, Double> props = new HashMap<String, Double>();
                props.put("x", point.getDouble("x"));
                props.put("y", point.getDouble("y"));
                points.add(props);
            }
        }

        @Override
        public void draw(Canvas canvas, int width, int height) {
            super.draw(canvas, width, height);
            int _width = canvas.getWidth();
            int _height = canvas.getHeight();
            Path path = new Path();
            float x = (float) (this.points.get(0).get("x") * _width);
            float y = (float) (this.points.get(0).get("y") * _height);
            canvas.drawPoint(x, y, maskPaint);
            path.moveTo(x, y);
            for (Map<String, Double> p : this.points.subList(1, this.points.size())) {
                path.lineTo((float) (p.get("x") * _width),
                        (float) (p.get("y") * _height));
            }
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * Pointer position; only its first point is used when drawing.
     */
    private class PointerShape extends DrawShape {
        private List<Map<String, Double>> points = new ArrayList<Map<String, Double>>();

        PointerShape(JSONObject params) throws JSONException {
            super(params);
            // Writes the shared drawData field, so the 'draw' string of the last pointer built is
            // what every PointerShape.draw checks.
            drawData = params.getString("draw");
            if (!TextUtils.isEmpty(drawData)) {
                JSONArray data = params.getJSONArray("draw");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject point = (JSONObject) data.get(i);
                    Map<String, Double> props = new HashMap<String, Double>();
                    props.put("x", point.getDouble("x"));
                    props.put("y", point.getDouble("y"));
                    points.add(props);
                }
            }
        }

        @Override
        public void draw(Canvas canvas, int width, int height) {
            super.draw(canvas, width, height);
            int _width = canvas.getWidth();
            int _height = canvas.getHeight();

            if (!TextUtils.isEmpty(drawData)) {
                float x = (float) (this.points.get(0).get("x") * _width);
                float y = (float) (this.points.get(0).get("y") * _height);

                // Constructing DrawViewDemo paints the red dot on this canvas immediately and
                // recolors this shape's paint; the view object is not kept.
                new DrawViewDemo(context, canvas, x, y, paint);
            }
        }
    }

    /**
     * Converts dp to pixels with the context's display metrics, truncating the result, e.g. 6 dp
     * at density 2 gives 12.
     */
    public static int dp2px(Context context, float dip) {
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context
                .getResources()
                .getDisplayMetrics());
        return (int) value;
    }

    /**
     * Draws text at (x, y) as separate lines, breaking at newlines and, when a paragraph is wider
     * than maxWidth, wrapping it character by character.
     */
    private void drawMultilineText(Canvas canvas, float x, float y, String text, TextPaint textPaint, int maxWidth) {

        // Carriage returns are dropped so '\r\n' and '\n' both end a paragraph.
        String[] paragraphs = text.replaceAll("\r", "").split("\n");

        StringBuilder fixedText = new StringBuilder();
        for (String paragraph : paragraphs) {
            float textLineWidth = textPaint.measureText(paragraph);
            if (textLineWidth <= maxWidth) {
                fixedText.append(paragraph);
            } else {
                int length = paragraph.length();
                float measureText = 0f;
                // Running width per character: with 30 px characters and maxWidth 100, 'abcd'
                // keeps a, b and c (90 px) and puts d on a new line after resetting the count to
                // zero.
                for (int i = 0; i < length; i++) {
                    char c = paragraph.charAt(i);
                    measureText += textPaint.measureText(String.valueOf(c));
                    if (measureText <= maxWidth) {
                        fixedText.append(c);
                    } else {
                        fixedText.append("\n");
                        fixedText.append(c);
                        measureText = 0f;
                    }
                }
            }
            fixedText.append("\n");
        }

        // Each paragraph got a trailing newline above; the final one is removed unless the label
        // itself ended with a newline.
        if (!text.endsWith("\n")) {
            fixedText.deleteCharAt(fixedText.length() - 1);
        }

        // split drops trailing empty strings, so a final newline adds no blank line at the bottom.
        String[] lines = fixedText.toString().split("\n");
        for (String string : lines) {
            canvas.drawText(string, x, y, textPaint);

            // Advances by the font's line height, descent minus ascent, since ascent is negative.
            y += textPaint.descent() - textPaint.ascent();
        }
    }
}
