/*
 * Builds and prints one CPCL shipping label for a sub-bill from a PrintEntity2. doPrint sets the
 * page header through HPRTPrinterHelper, then calls init, then issues Form and Print. init turns
 * the page size into two parallel arrays of x and y positions. drawRowContent pairs cols[k] with
 * rows[k] to draw the grid lines, the labels, the entity's values and two Code 128 barcodes of the
 * sub-bill code. Every position is shifted by top_left_x and top_left_y, and doPrint stores
 * pageIndex on the instance before any drawing reads it.
 */
package com.bralaren.huifeng.print;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

import android.content.Context;
import android.util.Log;

import com.qr.print.PrintPP_CPCL;
import com.bralaren.huifeng.entity.PrintEntity2;

import java.util.List;

public class PrintSubBillToHanYin {


    /**
     * Scale factor for the layout: page size, margins and barcode height are multiples of it, so
     * with 8 the page is 552 by 600 dots.
     */
    private static int MULTIPLE = 8;
    /**
     * The 64-dot height of both barcodes.
     */
    public int barCodeHeight = (8 * MULTIPLE);


    // 边框线宽度
    private static final int line_width_border = 2;
    // 页面宽度
    private static final int page_width =
            MULTIPLE * 69;
    // 页面高度 600
    private static final int page_height =
            MULTIPLE * 75;


    // 绘制起始x坐标
    private static final int margin_horizontal =
            MULTIPLE * 1;
    /**
     * Every line and text x is shifted by this 8-dot margin before it is sent to the printer.
     */
    private static final int top_left_x =
            margin_horizontal;

    // 绘制起始y坐标
    private static final int margin_vertical =
            MULTIPLE * 1;
    /**
     * The top offset is the 8-dot margin plus 30, so 38 dots; a grid line at y 60 prints at 98.
     */
    private static final int top_left_y =
            margin_vertical + 30;

    /**
     * Source of every printed value. The dispatch site, upstairs-fee flag, customs flag and to-pay
     * amount are dereferenced directly, so a null in any of them throws out of doPrint.
     */
    private PrintEntity2 entity;


    private Context mContext;


    private List<String> billCodeList;

    /**
     * Working copies of page_width and page_height, set at the start of init; every column and row
     * position is a fraction of them.
     */
    int line_width;
    int hight;


    /**
     * Zero-based index of this piece, set by doPrint and printed as pageIndex+1; calling init
     * directly reuses whatever value was stored last.
     */
    private int pageIndex;

    /**
     * Keeps the entity; nothing is read from it until drawing.
     */
    public PrintSubBillToHanYin(Context context,PrintEntity2 entity){
        mContext=context;
        this.entity=entity;
    }

    private int flag;

    /**
     * The order matters: page header first (area size and width), then every drawing command
     * through init, then Form and Print last. An exception thrown while drawing propagates before
     * Form and Print are issued.
     */
    public void doPrint(PrintPP_CPCL pp, int pageIndex, int flag) throws Exception {
        this.pageIndex = pageIndex;
        this.flag = flag;

        // The page height is 600 + 8 + 90 = 698 dots, which clears the grid's bottom border at 644
        // + 38 = 682 printed.
        HPRTPrinterHelper.printAreaSize("0",
                "200",
                "200",
                "" + (page_height + margin_vertical + 90),
                "1");

        // The width is 552 + 8 + 16 = 576 dots, wider than the right border at 447 printed, which
        // leaves room for the vertical barcode drawn right of it.
        HPRTPrinterHelper.PageWidth("" + (page_width + margin_horizontal + 16));
        // Times only init for the log; it has no effect on the output.
        long startTime=System.currentTimeMillis();
        long endTime;
        init(pp);
        endTime=System.currentTimeMillis();
        Log.i("cly","init="+(endTime-startTime));
        HPRTPrinterHelper.Form();
        HPRTPrinterHelper.Print();


    }

    /**
     * A 5-dot nudge added to most text positions so that text starts inside a cell rather than on
     * its line.
     */
    private int offectX = 5;
    private int offectY = 5;

    /**
     * Each cols[k] pairs with rows[k] to form one point, and drawRowContent picks indices into
     * both arrays, so reordering either array moves every item drawn from it. The fractions
     * truncate by integer division: 552*15/71 is 116, so w1 = 129.
     */
    public void init(PrintPP_CPCL pp) throws Exception {
        line_width = page_width;

        hight = page_height;


        // 13 is the left border, w1 = 116+13 = 129 is the inner divider and w2 = 310+129 = 439 is
        // the right border; w3 through w10 repeat the same values.
        int w1 = line_width * 15 / 71 + 13;
        int w2 = line_width * 40 / 71 + w1;

        int w3 = line_width * 15 / 71 + 13;
        int w4 = line_width * 40 / 71 + w3;

        int w5 = line_width * 15 / 71 + 13;
        int w6 = line_width * 40 / 71 + w5;

        int w7 = line_width * 15 / 71 + 13;
        int w8 = line_width * 40 / 71 + w7;

        int w9 = line_width * 15 / 71 + 13;
        int w10 = line_width * 40 / 71 + w9;

        // Finer columns: w11 = 54+13 = 67, w12 = 62+67 = 129, w13 = 101+129 = 230, w14 = 54+230 =
        // 284, w15 = 155+284 = 439.
        int w11 = line_width * 7 / 71 + 13;

        int w12 = line_width * 8 / 71 + w11;

        int w13 = line_width * 13 / 71 + w12;

        int w14 = line_width * 7 / 71 + w13;

        int w15 = line_width * 20 / 71 + w14;

        int w16 = line_width * 7 / 71 + 13;
        int w17 = line_width * 8 / 71 + w16;

        int w18 = line_width * 13 / 71 + w17;

        int w19 = line_width * 7 / 71 + w18;

        int w20 = line_width * 20 / 71 + w19;

        int w21 = line_width * 7 / 71 + 13;
        int w22 = line_width * 8 / 71 + w21;

        int w23 = line_width * 13 / 71 + w22;

        int w24 = line_width * 7 / 71 + w23;

        int w25 = line_width * 20 / 71 + w24;
        int w26 = line_width * 7 / 71 + 13;

        int w27 = line_width * 8 / 71 + w26;

        // w28 = 116+129 = 245 and w29 = 194+245 = 439, so this row also ends at the right border.
        int w28 = line_width * 15 / 71 + w27;

        int w29 = line_width * 25 / 71 + w28;

        int w30 = line_width * 7 / 71 + 13;

        int w31 = line_width * 8 / 71 + w30;

        int w32 = line_width * 40 / 71 + w31;

        // w33 = 427+13 = 440, one dot right of the 439 border; w34 = 439-77 = 362.
        int w33 = line_width * 55 / 71 + 13;


        int w34 = w32 - line_width * 10 / 71;


        // Horizontal lines start at indices 3, 6, 37 and 9 (y 60, 120, 180 and 270, each ending at
        // index+2), at 12 (y 367) and 23 (y 457, both ending at index+5), at 33 (y 547, ending at
        // index+3) and at 40 (y 644, ending at index+1).
        int[] cols = new int[]{13, w1, w2,
                13, w3, w4,
                13, w5, w6,


                13, w9, w10,
                13, w11, w12, w13, w14, w15,
                w16, w17, w18, w19, w20,

                13, w21, w22, w23, w24, w25,
                w26, w27, w28, w29,
                13, w30, w31, w32, 13, w7, w8,
                13, w33, w34, w30, w34, w30, w34,
                11, w9,
                11,13,w4+line_width * 30 / 71};
        // Row heights are eightieths of the page: 8/80 of 600 is 60, so a, b and c sit at 60, d
        // through f at 120 and g through i at 180.
        int a = hight * 8 / 80;
        int b = hight * 8 / 80;
        int c = hight * 8 / 80;

        int d = c + hight * 8 / 80;
        int e = c + hight * 8 / 80;

        int f = c + hight * 8 / 80;
        int g = f + hight * 8 / 80;
        int h = f + hight * 8 / 80;
        int i = f + hight * 8 / 80;
        // 12/80 of 600 is 90, which puts j, k and l at 270.
        int j = i + hight * 12 / 80;
        int k = i + hight * 12 / 80;
        int l = i + hight * 12 / 80;

        // 13/80 of 600 truncates 97.5 to 97, so m through r are 367.
        int m = l + hight * 13 / 80;
        int n = l + hight * 13 / 80;
        int o = l + hight * 13 / 80;
        int p = l + hight * 13 / 80;
        int q = l + hight * 13 / 80;

        int r = l + hight * 13 / 80;

        // 6/80 of 600 is 45: s through w are at 412, x through cc at 457, dd through gg at 502 and
        // hh through kk at 547.
        int s = r + hight * 6 / 80;
        int t = r + hight * 6 / 80;
        int u = r + hight * 6 / 80;
        int v = r + hight * 6 / 80;
        int w = r + hight * 6 / 80;
        int x = w + hight * 6 / 80;
        int y = w + hight * 6 / 80;
        int z = w + hight * 6 / 80;
        int aa = w + hight * 6 / 80;
        int bb = w + hight * 6 / 80;
        int cc = w + hight * 6 / 80;
        int dd = cc + hight * 6 / 80;
        int ee = cc + hight * 6 / 80;
        int ff = cc + hight * 6 / 80;
        int gg = cc + hight * 6 / 80;
        int hh = gg + hight * 6 / 80;
        int ii = gg + hight * 6 / 80;
        int jj = gg + hight * 6 / 80;
        int kk = gg + hight * 6 / 80;

        // Tail entries: 40 and 41 are 644 (the bottom border), 42 is 547, 43 and 44 are 614, 45
        // and 46 are 667, 47 and 48 are 225, and 49 and 50 are 472.
        int[] rows = new int[]{0, 0, 0, a, b, c, d, e, f,
                j, k, l,
                m, n, o, p, q, r,
                s, t, u, v, w, x, y, z, aa, bb, cc,
                dd, ee, ff, gg, hh, ii, jj, kk,
                g, h, i,
                kk + hight * 13 / 80, kk + hight * 13 / 80, kk,
                kk + hight * 9 / 80, kk + hight * 9 / 80,
                kk + hight * 16 / 80, kk + hight * 16 / 80,
                f + hight * 14 / 80, f + hight * 14 / 80,
                s+hight * 8 / 80, s+hight * 8 / 80};

        drawRowContent(pp, cols, rows);

    }


    /**
     * Lines are drawn first, then text and barcodes. Each text item takes cols[ci] and rows[ri]
     * plus offectX and offectY. Magnification set by SetMag stays in effect for later text, so
     * every switch to 2 is followed by a reset to 1.
     */
    private void drawRowContent(PrintPP_CPCL pp, int[] cols, int[] rows) throws Exception {


        int ci, ri;

        //寄件网点
        ci = 3;
        ri = 3;

        // Top of the grid, from (13,60) to (439,60).
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 2], rows[ri + 2]);

        //寄件网点
        ci = 6;
        ri = 6;

        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 2], rows[ri + 2]);

        //目的速递区
        ci = 37;
        ri = 37;
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 2], rows[ri + 2]);


        //到达站
        ci = 9;
        ri = 9;
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 2], rows[ri + 2]);

        //目的分拨地
        ci = 12;
        ri = 12;
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 5], rows[ri + 5]);


        //收件地址
        ci = 23;
        ri = 23;
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 5], rows[ri + 5]);


        //收件地址
        ci = 33;
        ri = 33;
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 3], rows[ri + 3]);


        //详细内容
        ci = 40;
        ri = 40;
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 1], rows[ri + 1]);

        //左
        //长
        ci = 3;
        ri = 3;
        // Left border, from index 3 (13,60) to index 40 (13,644).
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 37], rows[ri + 37]);
        //短
        ci = 4;
        ri = 4;
        // Inner divider, from index 4 (129,60) to index 35 (129,547), stopping above the barcode
        // row.
        vectorDrawLine(pp, cols[ci], rows[ri], cols[ci + 31], rows[ri + 31]);

        // Right border, from (439,60) to index 41 (440,644).
        vectorDrawLine(pp, cols[5], rows[5], cols[41], rows[41]);

        //左边第一束  寄件网点：
        ci = 3;
        ri = 3;
        int x = cols[ci] + offectX;
        int y = rows[ri] + offectY;


        ci = 7;
        ri = 7;
        int x1 = cols[ci];
        int y1 = rows[ri];
        long startTime=System.currentTimeMillis();
        long endTime;
        // Prints at (8+18, 38+65) = (26,103) in font 24.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "寄件网点:", 0, false, 1);
        endTime=System.currentTimeMillis();
        Log.i("cly","drawText="+(endTime-startTime));

        ci = 4;
        ri = 4;
        x = cols[ci] + offectX;
        y = rows[ri] + offectY;
        ci = 8;
        ri = 8;
        x1 = cols[ci];
        y1 = rows[ri];
        // The send site uses the larger font 32 at x = 129+5 = 134, in the cell right of the
        // divider.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 32, "" + (top_left_x + x), "" + (top_left_y + y), entity.getSendSite(), 0, false, 1);


        ci = 37;
        ri = 37;
        x = cols[ci] + offectX;
        y = rows[ri] + offectY;

        ci = 10;
        ri = 10;
        x1 = cols[ci];
        y1 = rows[ri];

        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "到达站:", 0, false, 1);

        ci = 38;
        ri = 38;
        x = cols[ci] + offectX;
        y = rows[ri];

        ci = 11;
        ri = 11;
        x1 = cols[ci];
        y1 = rows[ri];

        HPRTPrinterHelper.SetMag("2", "2");
        // When the dispatch site equals the fixed name in the first test, the destination is
        // printed instead. Other names shorter than 7 characters use font 24 and longer ones use
        // font 16, all at double magnification. A null dispatch site throws a NullPointerException
        // here.
        if(entity.getDispatchSite().equals("福建丰通"))
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y + offectY+offectY), entity.getDestination(), 1, false, 1);
        else if (entity.getDispatchSite().length() < 7) {
            //目标分拨地
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y + offectY + offectY), entity.getDispatchSite(), 1, false, 1);

        } else{
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 16, "" + (top_left_x + x), "" + (top_left_y + y + offectY + offectY), entity.getDispatchSite(), 1, false, 1);
        }
        // Resets magnification so the following labels print at normal size.
        HPRTPrinterHelper.SetMag("1", "1");


        ci = 6;
        ri = 6;
        x = cols[ci] + offectX;
        y = rows[ri];

        ci = 38;
        ri = 38;
        x1 = cols[ci];
        y1 = rows[ri];

        // y is rows[6] = 120 plus 10, so the label sits at 130 in the 120–180 cell.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y + offectY + offectY), "目的分拨:", 0, false, 1);


        ci = 7;
        ri = 7;
        x = cols[ci] + offectX;
        y = rows[ri] + offectY;

        ci = 39;
        ri = 39;
        x1 = cols[ci];
        y1 = rows[ri];


        HPRTPrinterHelper.SetMag("2", "2");
        // Superior site at (134,125) at double size, in the same cell as the label.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), entity.getSuperiorSite(), 1, false, 1);

        HPRTPrinterHelper.SetMag("1", "1");

        //右边第三列   收件地址：

        ci = 9;
        ri = 9;
        x = cols[ci] + offectX;
        y = rows[ri] + offectY;

        ci = 14;
        ri = 14;
        x1 = cols[ci];
        y1 = rows[ri];


        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "收件地址:", 0, false, 1);

        ci = 10;
        ri = 10;
        x = cols[ci] + offectX;
        y = rows[ri] + offectY;

        ci = 17;
        ri = 17;
        x1 = cols[ci];
        y1 = rows[ri];


        // The width passed is 310 dots, cols[17] 439 minus cols[14] 129, which is the span from
        // the divider to the right border.
        HPRTPrinterHelper.AutLine("" + (top_left_x + x), "" + (top_left_y + y), x1 - cols[14], 24, false, false, entity.getAcceptManAddress());


        ci = 13;
        ri = 13;
        x = cols[ci];
        y = rows[ri] + offectY;


        ci = 19;
        ri = 19;
        x1 = cols[ci];
        y1 = rows[ri];


        // The name label sits at cols[13] = 67, left of the divider, at 367+5.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "名字:", 0, false, 1);


        ci = 14;
        ri = 14;
        x = cols[ci] + offectX;
        y = rows[ri] + offectY;

        ci = 20;
        ri = 20;
        x1 = cols[ci];
        y1 = rows[ri];


        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), entity.getAcceptMan(), 1, false, 1);


        ci = 15;
        ri = 15;
        x = cols[ci];
        y = rows[ri] + offectY;


        ci = 21;
        ri = 21;
        x1 = cols[ci];
        y1 = rows[ri];


        // Phone label at x 230, with its value at 284+5 = 289, on the same row as the name.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "电话", 0, false, 1);


        ci = 16;
        ri = 16;
        x = cols[ci] + offectX;
        y = rows[ri] + offectY;

        ci = 22;
        ri = 22;
        x1 = cols[ci];
        y1 = rows[ri];

        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), entity.getAcceptManPhone(), 1, false, 1);


        //左边第二列  件数
        ci = 18;
        ri = 18;
        x = cols[ci];
        y = rows[ri];


        ci = 25;
        ri = 25;
        x1 = cols[ci];
        y1 = rows[ri];


        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "件数:", 0, false, 1);


        ci = 19;
        ri = 19;
        x = cols[ci] + offectX;
        y = rows[ri];


        ci = 26;
        ri = 26;
        x1 = cols[ci];
        y1 = rows[ri];

        // The piece number is shown one-based: pageIndex 0 with a piece count of 3 prints 1/3.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), (pageIndex + 1) + "/" + entity.getPieceNumber(), 1, false, 1);

        ci = 20;
        ri = 20;
        x = cols[ci];
        y = rows[ri];


        ci = 27;
        ri = 27;
        x1 = cols[ci];
        y1 = rows[ri];

        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "重量", 0, false, 1);


        ci = 21;
        ri = 21;
        x = cols[ci] + offectX;
        y = rows[ri];


        ci = 28;
        ri = 28;
        x1 = cols[ci];
        y1 = rows[ri];


        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), entity.getWeight() + "KG", 1, false, 1);


        //第四列 付款方式

        Double topayMent = entity.getTopayMent();
        ci = 24;
        ri = 24;
        x = cols[ci];
        y = rows[ri] + offectY;


        ci = 30;
        ri = 30;
        x1 = cols[ci];
        y1 = rows[ri];


        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "派送:", 0, false, 1);


        // Unboxing topayMent throws a NullPointerException when the amount is null. Both branches
        // use x 134; without a positive amount the dispatch mode drops to 457+20 = 477 instead of
        // 462, and the to-pay line printed later is skipped.
        if (topayMent > 0) {


            ci = 25;
            ri = 25;
            x = cols[ci] + offectX;
            y = rows[ri] + offectY;


            ci = 31;
            ri = 31;
            x1 = cols[ci];
            y1 = rows[ri];


        }
        else {

            ci = 25;
            ri = 25;
            x = cols[ci] + offectX;
            y = rows[ri] + offectY + offectY + offectY + offectY;


            ci = 31;
            ri = 31;
            x1 = cols[ci];
            y1 = rows[ri];


        }


        // Flag "1" appends the upstairs note and shrinks the font to 16; a null flag throws here.
        if (entity.getBlUpstairsFee().equals("1"))
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 16, "" + (top_left_x + x), "" + (top_left_y + y), (entity.getDispatchMode()+" 上楼"), 0, false, 1);
        else{
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), (entity.getDispatchMode()), 0, false, 1);
        }


        ci = 29;
        ri = 29;
        x = cols[ci];
        y = rows[ri] + offectY;


        ci = 35;
        ri = 35;
        x1 = cols[ci];
        y1 = rows[ri];


        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "日期:", 0, false, 1);


        ci = 30;
        ri = 30;
        x = cols[ci] + offectX;
        // The date sits 15 dots below its row top (502+15 = 517), 10 lower than its label.
        y = rows[ri] + offectY + offectY + offectY;


        ci = 36;
        ri = 36;
        x1 = cols[ci];
        y1 = rows[ri];

        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), entity.getRegisterDate(), 0, false, 1);


        //单号
        ci = 24;
        ri = 25;
        // x = 67 + 54 + 69 + 20 = 210, measured from cols[24] rather than from a column entry.
        x = cols[ci] + line_width * 7 / 71 + line_width * 9 / 71 + offectX + offectX + offectX + offectX;
        y = rows[ri] + offectY;


        ci = 32;
        ri = 32;
        x1 = cols[ci];
        y1 = rows[ri];

        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), "单号", 0, false, 1);


        ci = 24;
        ri = 25;
        // x = 67 + 54 + 124 + 15 = 260, just right of the label.
        x = cols[ci] + line_width * 7 / 71 + line_width * 16 / 71 + offectX + offectX + offectX;
        y = rows[ri] + offectY;


        ci = 32;
        ri = 32;
        x1 = cols[ci];
        y1 = rows[ri];


        // Customs flag "1" prints the sub-bill code; any other value prints the main bill code.
        if(entity.getBlCustoms().equals("1")) {
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), entity.getBillCodeSub(), 0, false, 1);

        }
        else{
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT,24,""+(top_left_x + x)
                    ,""+(top_left_y +y),entity.getBillCode(),0,false,1);
        }



        if (topayMent > 0) {

            // Placed 20 right of and 28 below the bill code, at (280,490); a Double such as 12.0
            // prints as 12.0.
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x + 20), "" + (top_left_y + y + 28), "到付款:" + topayMent, 0, false, 1);
        }


        //条形码内容

        ci = 33;
        ri = 33;
        x = cols[ci] + offectX + offectX;
        y = rows[ri] + offectY;

        ci = 44;
        ri = 44;
        x1 = cols[ci];
        y1 = rows[ri];

        // Horizontal Code 128 of the sub-bill code at (23,552), 64 dots tall, so it ends near 616.
        HPRTPrinterHelper.Barcode(HPRTPrinterHelper.BARCODE, HPRTPrinterHelper.code128, "2", "2", "" + barCodeHeight,
                "" + (top_left_x + x), "" + (top_left_y + y), false, "7", "0", "1", entity.getBillCodeSub());


        ci = 30;
        ri = 43;
        x = cols[ci] + offectX + offectX;
        y = rows[ri] + offectY;


        ci = 46;
        ri = 46;
        x1 = cols[ci];
        y1 = rows[ri];

        // The sub-bill code as text at (139,619), just under the barcode's bottom edge at 616.
        HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "" + (top_left_x + x), "" + (top_left_y + y), entity.getBillCodeSub(), 0, false, 1);


        ci = 36;
        ri = 28;
        x = cols[ci] + offectX + offectX;
        y = rows[ri];


        // Vertical copy at x 439+10 = 449, right of the border, starting at row 457.
        HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE, HPRTPrinterHelper.code128, "2", "2", "" + barCodeHeight,
                "" + (top_left_x + x), "" + (top_left_y + y), false, "7", "0", "1", entity.getBillCodeSub());


    }


    /**
     * Applies the same top-left offset as the text; lines are line_width_border wide. A failed
     * line is logged and skipped, so the rest of the label still prints.
     */
    private void vectorDrawLine(PrintPP_CPCL pp, int x1, int y1, int x2, int y2) {
        try {


            HPRTPrinterHelper.Line("" + (top_left_x + x1), "" + (top_left_y + y1),
                    "" + (top_left_x + x2), "" + (top_left_y + y2), "" + line_width_border);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
