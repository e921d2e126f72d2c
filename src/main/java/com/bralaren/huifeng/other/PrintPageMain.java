/*
 * Lays out and prints one waybill label page through a PrintPP_CPCL printer object, taking every
 * field from the PrintEntity2 given at construction. doPrint records the page index, sizes the
 * page and calls init, then prints. init works out a grid of x and y positions as fixed fractions
 * of the page size and packs them into two parallel arrays. drawRowContent then draws the ruling
 * lines and the text and barcode fields between points of that grid. Every coordinate is shifted
 * by the top-left margin before it reaches the printer.
 */
package com.bralaren.huifeng.other;

import android.content.Context;
import android.util.Log;

import com.qr.print.PrintPP_CPCL;
import com.bralaren.huifeng.entity.PrintEntity2;

import java.util.List;

public class PrintPageMain {
    private static final int line_width_border = 2;
    private Context mContext;

    private List<String> billCodeList;

    private int pageIndex;
    private PrintEntity2 entity;
    private int flag;
    /**
     * Inset, in dots, of each text box's top-left corner from its grid point; a box whose far
     * corner omits this inset is 5 dots narrower or shorter.
     */
    private int offectX = 5;
    private int offectY = 5;
    public int barCodeHeight;
    /**
     * Scale factor for every page dimension below; those static finals read it once when the class
     * loads, so a later change alters only barCodeHeight in new instances.
     */
    private static int MULTIPLE = 8;
    int line_width;
    int hight;

    /**
     * With MULTIPLE 8, the drawable area is 552 by 600 dots.
     */
    private static final int page_width = 69 * MULTIPLE;
    private static final int page_height = 75 * MULTIPLE;
    private static final int margin_horizontal = 1 * MULTIPLE;
    private static final int top_left_x = margin_horizontal;
    private static final int margin_vertical = 1 * MULTIPLE;
    private static final int top_left_y = margin_vertical;

    public PrintPageMain(Context ct, PrintEntity2 entity) {
        // 10 × 8 gives an 80-dot barcode height.
        barCodeHeight = 10 * MULTIPLE;
        this.mContext = ct;
        this.entity = entity;

    }

    /**
     * pageIndex must be set before init runs, because the piece counter reads it while drawing.
     */
    public void doPrint(PrintPP_CPCL cpcl, int pageIndex, int flag) {
        this.pageIndex = pageIndex;
        this.flag = flag;
        // The page is 552 + 8 + 16 = 576 wide and 600 + 8 + 60 = 668 high; the extra height holds
        // the lowest grid row, 651 + 8 = 659.
        cpcl.pageSetup(page_width + margin_horizontal + 16, page_height + margin_vertical + 60);
        long cly = System.currentTimeMillis();
        init(cpcl);
        Log.i("cly", "init=" + (System.currentTimeMillis() - cly));
        // Printing comes last, so every line and field drawn by init is already on the page.
        cpcl.print(0, 1);

    }

    //初始化打印单
    public void init(PrintPP_CPCL cpcl) {
        line_width = page_width;
        hight = page_height;
        // Left edge shared by every row of the grid.
        int sx1 = 13;
        int sxTop1 = sx1 + 30 * line_width / 71;
        int sxTop2 = sxTop1 + 41 * line_width / 71;

        // Column offsets are 71ths of the width, multiplied before the integer division: 5 × 552 /
        // 71 = 38, so sx2 = 51, then sx3 = 51 + 178 = 229.
        int sx2 = sx1 +  5 * line_width / 71;
        int sx3 = sx2 + 23 * line_width / 71;
        int sx4 = sx3 +  5 * line_width / 71;
        int sx5 = sx4 + 38 * line_width / 71;

        int sx6 = sx1 +  5 * line_width / 71;
        int sx7 = sx6 + 23 * line_width / 71;
        int sx8 = sx7 +  5 * line_width / 71;
        int sx9 = sx8 + 38 * line_width / 71;

        int sx10 = sx1 +  8 * line_width / 71;
        int sx11 = sx10 + 28 * line_width / 71;
        int sx12 = sx11 +  8 * line_width / 71;
        int sx13 = sx12 + 27 * line_width / 71;

        int sx14 = sx1 +  8 * line_width / 71;
        int sx15 = sx14 +  10 * line_width / 71;
        int sx16 = sx15 + 18 * line_width / 71;
        int sx17 = sx16 + 12 * line_width / 71;
        int sx18 = sx17 + 6 * line_width / 71;
        int sx19 = sx18 + 17 * line_width / 71;

        int sx20 = sx1 +  18 * line_width / 71;
        int sx21 = sx20 + 18 * line_width / 71;
        int sx22 = sx21 + 18 * line_width / 71;
        int sx23 = sx22 + 17 * line_width / 71;

        int sx24 = sx1 + 18 * line_width / 71 ;
        int sx25 = sx24 + 8 * line_width / 71;
        int sx26 = sx25 + 10 * line_width / 71;
        int sx27 = sx26 + 18 * line_width / 71;
        int sx28 = sx27 + 17 * line_width / 71;

        int sx29 = sx1 + 8 * line_width / 71 ;
        int sx30 = sx29 + 18 * line_width / 71;
        int sx31 = sx30 + 10 * line_width / 71;
        int sx32 = sx31 + 35 * line_width / 71;

        int sx33 = sx1 + 36 * line_width / 71;
        int sx34 = sx33 + 35 * line_width / 71;

        // Row offsets are 80ths of the height, and all points in one row share a y value: sy1 =
        // 600 × 10 / 80 = 75, and sy6 = 75 + 97 = 172, since 7800 / 80 truncates to 97.
        int sy1 = hight * 10 / 80;
        int sy2 = hight * 10 / 80;
        int sy3 = hight * 10 / 80;
        int sy4 = hight * 10 / 80;
        int sy5 = hight * 10 / 80;
        int sy6 = sy5 + hight * 13 / 80;
        int sy7 = sy5 + hight * 13 / 80;
        int sy8 = sy5 + hight * 13 / 80;
        int sy9 = sy5 + hight * 13 / 80;
        int sy10 = sy5 + hight * 13 / 80;

        int sy11 = sy10 + hight * 10 / 80;
        int sy12 = sy10 + hight * 10 / 80;
        int sy13 = sy10 + hight * 10 / 80;
        int sy14 = sy10 + hight * 10 / 80;
        int sy15 = sy10 + hight * 10 / 80;

        // With sy11 = 247, this row falls at 247 + 120 = 367.
        int sy16= sy15 + hight * 16 / 80;
        int sy17= sy15 + hight * 16 / 80;
        int sy18= sy15 + hight * 16 / 80;
        int sy19= sy15 + hight * 16 / 80;
        int sy20 = sy15 + hight * 16 / 80;
        int sy21 = sy15 + hight * 16 / 80;
        int sy22 = sy15 + hight * 16 / 80;

        int sy23 = sy22 + hight * 5 / 80;
        int sy24 = sy22 + hight * 5 / 80;
        int sy25 = sy22 + hight * 5 / 80;
        int sy26 = sy22 + hight * 5 / 80;
        int sy27 = sy22 + hight * 5 / 80;

        int sy28 = sy27 + hight * 10 / 80;
        int sy29 = sy27 + hight * 10 / 80;
        int sy30 = sy27 + hight * 10 / 80;
        int sy31 = sy27 + hight * 10 / 80;
        int sy32 = sy27 + hight * 10 / 80;
        int sy33 = sy27 + hight * 10 / 80;

        int sy34 = sy33 + hight * 10 / 80;
        int sy35 = sy33 + hight * 10 / 80;
        int sy36 = sy33 + hight * 10 / 80;
        int sy37 = sy33 + hight * 10 / 80;
        int sy38 = sy33 + hight * 10 / 80;

        // xs[n] and ys[n] together form the n-th layout point
        int[] xs = new int[]{sx1, sxTop1, sxTop2, sx1, sx2, sx3, sx4, sx5,
                sx1, sx6, sx7, sx8, sx9, sx1, sx10, sx11, sx12, sx13,
                sx1, sx14, sx15, sx16, sx17, sx18, sx19, sx1, sx20, sx21, sx22, sx23,
                sx1, sx24, sx26, sx27, sx28, sx1, sx29, sx30, sx31, sx32,
                sx1, sx33, sx34, sx25, sx1, sx7, sx9, sx1, sx7, sx1, sx9};
        // Indices 40 to 50 are extra points below or between the main rows: for example, 44 to 46
        // lie at 172 + 52 = 224, 47 and 48 at 277, and 49 and 50 at 427.
        int[] ys = new int[]{0, 0, 0, sy1, sy2, sy3, sy4, sy5,
                sy6, sy7, sy8, sy9, sy10, sy11, sy12, sy13, sy14, sy15,
                sy16, sy17, sy18, sy19, sy20, sy21, sy22, sy23, sy24, sy25, sy26, sy27,
                sy28, sy29, sy31, sy32, sy33, sy34, sy35, sy36, sy37, sy38,
                sy38 + hight * 13 / 80, sy38 + hight * 13 / 80, sy38 + hight * 13 / 80,
                sy30, sy6 + hight * 7 / 80, sy6 + hight * 7 / 80, sy6 + hight * 7 / 80, sy6 + hight * 14 / 80, sy6 + hight * 14 / 80,
                sy16 + hight * 8 / 80, sy16 + hight * 8 / 80};
        drawRowContent(cpcl, xs, ys);

    }



    /**
     * Draws all ruling lines first, then each field inside a box running from one grid point,
     * inset by offectX/offectY, to a second point. Index pairs refer to the arrays built in init.
     */
    private void drawRowContent(PrintPP_CPCL cpcl, int[] xs, int[] ys) {

        // Top rule at y 75, running from x 13 to x 562.
        vectorDrawLine(cpcl, xs[3], ys[3], xs[7], ys[7]);
        vectorDrawLine(cpcl, xs[8], ys[8], xs[10], ys[10]);
        vectorDrawLine(cpcl, xs[44], ys[44], xs[46], ys[46]);
        vectorDrawLine(cpcl, xs[47], ys[47], xs[48], ys[48]);
        vectorDrawLine(cpcl, xs[18], ys[18], xs[24], ys[24]);
        vectorDrawLine(cpcl, xs[49], ys[49], xs[50], ys[50]);
        vectorDrawLine(cpcl, xs[30], ys[30], xs[34], ys[34]);
        vectorDrawLine(cpcl, xs[35], ys[35], xs[39], ys[39]);
        vectorDrawLine(cpcl, xs[40], ys[40], xs[42], ys[42]);
        // Left border, running from y 75 down to y 651 at x 13.
        vectorDrawLine(cpcl, xs[3], ys[3], xs[40], ys[40]);
        vectorDrawLine(cpcl, xs[20], ys[20], xs[31], ys[31]);
        vectorDrawLine(cpcl, xs[43], ys[43], xs[37], ys[37]);
        // Vertical divider at x 229 from y 75 to y 367, splitting the upper block into label and
        // value columns.
        vectorDrawLine(cpcl, xs[5], ys[5], xs[5], ys[18]);


        vectorDrawLine(cpcl, xs[7], ys[7], xs[42], ys[42]);


        // The box runs from point 3 to point 9, so this label is 38 dots wide and 97 high.
        int x0 = xs[3] + offectX;
        int y0 = ys[3] + offectY;
        int x1 = xs[9] + offectX;
        int y1 = ys[9] + offectY;
        long cly = System.currentTimeMillis();
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, "始发站", 2, 0, 0, false, false);
        Log.i("cly", "drawText=" + (System.currentTimeMillis() - cly));

        x0 = xs[4] + offectX;
        y0 = ys[4] + offectY;
        x1 = xs[10] + offectX;
        y1 = ys[10] + offectY;
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getSendSite(), 2, 0, 1, false, false);

        x0 = xs[5] + offectX;
        // Uses row 45 (y 224), so this label sits below the top row with a 47-dot-high box.
        y0 = ys[45] + offectY;
        x1 = xs[11];
        y1 = ys[45] + hight * 7 / 80;
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, "到达站 ", 2, 0, 0, false, false);

        x0 = xs[6] + offectX;
        y0 = ys[45] + offectY;
        x1 = xs[24];
        y1 = ys[24];
        // getDispatchSite must not be null here; when it equals the hard-coded literal, the
        // destination is printed in its place.
        if (entity.getDispatchSite().equals("福建丰通")) {
            cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getDestination(), 4, 0, 1, false, false);
        } else {
            cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getDispatchSite(), 4, 0, 1, false, false);
        }

        x0 = xs[5] + offectX;
        y0 = ys[5] + offectY;
        x1 = xs[11];
        y1 = ys[11];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, "目的地", 2, 0, 0, false, false);

        x0 = xs[6] + offectX;
        y0 = ys[6] + offectY;
        x1 = xs[46];
        y1 = ys[46];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getSuperiorSite(), 4, 0, 1, false, false);

        // This field's box ends at point 45, just above the weight row.
        x0 = xs[8] + offectX;
        y0 = ys[8] + offectY;
        x1 = xs[45];
        y1 = ys[45];
        // pageIndex is zero-based, so pageIndex 0 prints "件数 1/N".
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0,
                "件数 " + (pageIndex + 1) + "/" + entity.getPieceNumber(), 2, 0, 1, false, false);

        x0 = xs[44] + offectX;
        y0 = ys[44] + offectY;
        x1 = xs[48];
        y1 = ys[48];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0,
                "重量 " + entity.getWeight() + "KG", 2, 0, 1, false, false);

        x0 = xs[47] + offectX;
        y0 = ys[47] + offectY;
        x1 = xs[5];
        y1 = ys[18];
        // A value of exactly "1" appends the upstairs marker to the dispatch mode; any other
        // non-null value prints the mode alone.
        if (entity.getBlUpstairsFee().equals("1")) {
            cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getDispatchMode() + " 上楼", 2, 0, 1, false, false);
        } else {
            cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getDispatchMode(), 2, 0, 1, false, false);
        }

        x0 = xs[18] + offectX;
        y0 = ys[18] + offectY;
        x1 = xs[20];
        y1 = ys[49];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, "收件地址", 2, 0, 1, false, false);

        // The recipient name shares row 49 (y 427) with the phone field drawn below, to the left
        // of x xs[20].
        x0 = xs[49] + offectX;
        y0 = ys[49] + offectY;
        x1 = xs[20];
        y1 = ys[30];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getAcceptMan(), 2, 0, 1, false, false);

        // The address box spans from point 20 down to point 50, so long addresses wrap within the
        // lower-right area.
        x0 = xs[20] + offectX;
        y0 = ys[20] + offectY;
        x1 = xs[50];
        y1 = ys[50];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getAcceptManAddress(), 2, 0, 1, false, false);

        x0 = xs[20] + offectX;
        y0 = ys[49] + offectY;
        x1 = xs[34];
        y1 = ys[34];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0,
                "电话 " + entity.getAcceptManPhone(), 2, 0, 1, false, false);

        x0 = xs[30] + offectX;
        y0 = ys[30] + offectY;
        x1 = xs[37];
        y1 = ys[37];
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0,
                "日期: " + entity.getRegisterDate(), 2, 0, 1, false, false);


        x0 = xs[43] + offectX;
        y0 = ys[43] + offectY;
        x1 = xs[38];
        y1 = ys[38];
        // Unboxed by the comparisons below, so a null amount throws NullPointerException.
        Double topayMent = entity.getTopayMent();
        cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, "单号", 2, 0, 1, false, false);
        if (topayMent > 0) {
            // Drawn 28 dots below the "单号" label, as a second line in the same cell.
            cpcl.drawText(top_left_x + x0, top_left_y + y0 + 28, x1 - x0, y1 - y0, "到付款", 2, 0, 1, false, false);
        }

        x0 = xs[32] + offectX;
        y0 = ys[32] + offectY;
        x1 = xs[39];
        y1 = ys[39];
        // A customs flag of "1" shows the sub bill code in this cell instead of the main bill
        // code.
        if (entity.getBlCustoms().equals("1")) {
            cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getBillCodeSub(), 2, 0, 1, false, false);
        } else {
            cpcl.drawText(top_left_x + x0, top_left_y + y0, x1 - x0, y1 - y0, entity.getBillCode(), 2, 0, 1, false, false);
        }
        if (topayMent > 0) {
            // The amount is printed 28 dots lower, level with its "到付款" label.
            cpcl.drawText(top_left_x + x0, top_left_y + y0 + 28, x1 - x0, y1 - y0, "" + topayMent, 2, 0, 1, false, false);
        }

        x0 = xs[35] + offectX;
        y0 = ys[35] + offectY;
        x1 = xs[42];
        y1 = ys[42];
        // The barcode always encodes the sub bill code, 20 dots right of the cell's inset corner.
        cpcl.drawBarCode(top_left_x + x0 + 20, top_left_y + y0, entity.getBillCodeSub(), 1, 0, 4, barCodeHeight);
        if (entity.getBlCustoms().equals("1")) {
            // Starts 180 dots left of xs[39] (563 + 8 − 180 = 391); with the customs flag this is
            // blank, and otherwise it repeats the sub bill code beside the barcode.
            cpcl.drawText(xs[39] + top_left_y - 180, top_left_y + y0, x1 - x0, y1 - y0, "", 3, 0, 1, false, false);
        } else {
            cpcl.drawText(xs[39] + top_left_y - 180, top_left_y + y0, x1 - x0, y1 - y0, entity.getBillCodeSub(), 3, 0, 1, false, false);
        }


    }


    /**
     * Adds the top-left margin to both ends and draws with a 2-dot line width, so callers pass
     * grid coordinates only.
     */
    private void vectorDrawLine(PrintPP_CPCL cpcl, int sx1, int sy1, int sx2, int sy2) {
        cpcl.drawLine(line_width_border, sx1 + top_left_x, sy1 + top_left_y, sx2 + top_left_x, sy2 + top_left_y, true);
    }


}
