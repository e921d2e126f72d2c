/*
 * Lays out and prints one line-haul label for a PrintEntity2 on a HanYin A300 printer using CPCL
 * commands. doPrint sets the print area and page width, then init draws a fixed grid of ruled
 * boxes. init fills the grid with captions and the entity's stations, piece count, weight,
 * dispatch mode, send date and bill code, then issues Form and Print. All drawing goes through
 * static HPRTPrinterHelper calls, and exceptions are caught and logged inside the class, so none
 * reach the caller.
 */
package com.bralaren.huifeng.print;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

import android.content.Context;

import com.bralaren.huifeng.entity.PrintEntity2;

import java.io.UnsupportedEncodingException;

/**
 * 汉印 A300
 * 宽：67 * MULTIPLE 高：75 * MULTIPLE
 */
public class PrintHySubCodeUtils2 {
    private int pos;
    private Context mContext;
    private PrintEntity2 entity;
    private String subCode;
    /**
     * 尺寸倍数
     */
    private static int MULTIPLE = 8;
    /**
     * 标签纸宽度
     */
    private static final int page_width = 67 * MULTIPLE;// 标签纸宽度
    /**
     * 标签纸高度
     */
    private static final int page_height = 75 * MULTIPLE;
    /**
     * margin
     */
    private static final int margin_horizontal = 1 * MULTIPLE;  // 水平方向留白
    /**
     * With MULTIPLE = 8, margin_height is 0 and margin_vertical is 8, while page_width is 67 * 8 =
     * 536 and page_height is 75 * 8 = 600.
     */
    private static final int margin_height = 0 * MULTIPLE;  // 垂直方向留白
    private static final int margin_vertical = 1 * MULTIPLE;  // 垂直方向留白

    /**
     * Every ruled line is shifted right by this 8 and down by top_left_y (1), so the coordinates
     * given to vectorDrawLine are relative to that origin.
     */
    private static final int top_left_x = margin_horizontal;  // 最左边
    private static final int top_left_y = 1;  // 纵向偏移

    /**
     * 分割线宽度
     */
    private static final int line_width_border = 2;

    /**
     * 线宽度型号
     */

    int line_width;
    /**
     * init sets line_width to page_width (536) and hight to page_height (600).
     */
    int hight;

    /**
     * Only stores the print inputs; nothing reaches the printer until doPrint.
     */
    public PrintHySubCodeUtils2(Context mContext, PrintEntity2 entity, int pos, String subCode) {
        this.mContext = mContext;
        this.entity = entity;
        this.pos = pos;
        this.subCode = subCode;
    }

    /**
     * Entry point: all work happens in prepare and init, and nothing is returned or thrown.
     */
    public void doPrint() {
        prepare();
    }

    /**
     * 页面尺寸以及打印机位置的确定
     */
    private void prepare() {
        try {
            //纵向坐标位置，限定标签大小，如果更换标签，可根据cpcl进行测试
            HPRTPrinterHelper.printAreaSize("0", "200", "200", (page_height + top_left_y + 180) + "", "1");
            // The page width is 536 + 8 + 16 = 560.
            HPRTPrinterHelper.PageWidth((page_width + margin_horizontal + 16) + "");
            // init runs only if both setup calls succeed; an exception in either one skips the
            // whole label.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every printer call sits in one try, so a failure anywhere abandons the rest of the label,
     * and the declared exception never escapes.
     */
    public void init() throws UnsupportedEncodingException {
        line_width = page_width;
        hight = page_height;
        try {
            // 边框与分割线
            vectorDrawLine(10, 10, 560, 10);
            vectorDrawLine(10, 160, 560, 160);
            vectorDrawLine(10, 260, 560, 260);
            vectorDrawLine(10, 320, 560, 320);
            vectorDrawLine(10, 400, 560, 400);
            vectorDrawLine(10, 500, 560, 500);
            vectorDrawLine(10, 580, 560, 580);
            // The vertical rules are the outer borders at x 10 and 560, one at 280 that halves the
            // top band into origin and arrival cells, and two at 200 and 400 that make three
            // columns across y 260 to 500.
            vectorDrawLine(10, 10, 10, 580);
            vectorDrawLine(280, 10, 280, 160);
            vectorDrawLine(200, 260, 200, 500);
            vectorDrawLine(400, 260, 400, 500);
            vectorDrawLine(560, 10, 560, 580);

            //始发站
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "25", "始", 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "80", "发", 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "130", "站", 1, false, 1);
            //到达站
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "300", "25", "到", 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "300", "80", "达", 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "300", "130", "站", 1, false, 1);
            //目的站
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "180", "目的", 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "220", "分拨", 1, false, 1);

            // Double-size bold text applies to the station names and the hub below, until the
            // reset after the hub.
            HPRTPrinterHelper.SetMag("2", "2");
            HPRTPrinterHelper.SetBold("1");
            //始发站名
            String s_register1;
            String s_register2;
            // Names longer than four characters wrap: the first four go on the row at y 50 and the
            // rest at y 100, so a seven-character name prints four and then three. A null site
            // throws, and init's catch then skips Form and Print.
            if (entity.getRegisterSite().length() > 4) {
                s_register1 = entity.getRegisterSite().substring(0, 4);
                s_register2 = entity.getRegisterSite().substring(4);
            } else {
                s_register1 = entity.getRegisterSite();
                s_register2 = "";
            }
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "80", "50", s_register1, 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "80", "100", s_register2, 1, false, 1);

            //到达站名
            String destination1;
            String destination2;
            // The arrival station uses the same four-character wrap, in the right half of the top
            // band.
            if (entity.getDispatchSite().length() > 4) {
                destination1 = entity.getDispatchSite().substring(0, 4);
                destination2 = entity.getDispatchSite().substring(4);
            } else {
                destination1 = entity.getDispatchSite();
                destination2 = "";
            }
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "360", "50", destination1, 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "360", "100", destination2, 1, false, 1);

            //目的站
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "150", "190", entity.getSuperiorSite(), 1, false, 1);

            // Back to normal size and weight for the caption and value rows.
            HPRTPrinterHelper.SetBold("0");
            HPRTPrinterHelper.SetMag("1", "1");
            //件数
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "90", "280", "件数", 1, false, 1);

            //重量
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "290", "280", "重量", 1, false, 1);

            //服务方式
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "440", "280", "服务方式", 1, false, 1);

            // The values row sits under the captions: piece count, settlement weight turned into
            // text by concatenation, and dispatch mode.
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "100", "350", entity.getPieceNumber(), 1, false, 1);

            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "290", "350", entity.getSettlementWeight() + "", 1, false, 1);

            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "450", "350", entity.getDispatchMode(), 1, false, 1);

            //日期
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "420", "日", 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "470", "期", 1, false, 1);
            String sendDate = entity.getSendDate();
            String date;
            String time;
            // The send date is split at spaces: the first part prints as the date and the second
            // as the time just below it. A value without a space prints neither, and any parts
            // after the second are dropped.
            if (sendDate.contains(" ")) {
                String[] parts = sendDate.split(" ");
                date = parts[0];
                time = parts[1];
                HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "70", "430", date, 1, false, 1);
                HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "85", "460", time, 1, false, 1);
            }
            //产品类型
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "260", "440", "产品类型", 1, false, 1);

            // The product type cell always reads 专线 on this label.
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "440", "440", "专线", 1, false, 1);
            // The bill code row is printed double size and bold.
            HPRTPrinterHelper.SetMag("2", "2");
            HPRTPrinterHelper.SetBold("1");
            //单号
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "30", "520", "单号", 1, false, 1);
            HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 24, "180", "520", entity.getBillCode(), 1, false, 1);

            HPRTPrinterHelper.SetBold("0");
            HPRTPrinterHelper.SetMag("1", "1");
            // Form closes the page and Print sends it; both are skipped if any earlier call in
            // init threw.
            HPRTPrinterHelper.Form();

            HPRTPrinterHelper.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 画线 方法
     **/
    private void vectorDrawLine(int top_left_x2, int top_left_y2, int down_right_x2, int down_right_y2) {
        // Draws one line of width 2 after shifting both endpoints by top_left_x in x and
        // top_left_y in y; for example, (200, 260, 200, 500) becomes (208, 261) to (208, 501).
        try {
            // A failure drops only this line.
            HPRTPrinterHelper.Line((top_left_x + top_left_x2) + "", (top_left_y2 + top_left_y) + "", (top_left_x + down_right_x2) + "", (down_right_y2 + top_left_y) + "", line_width_border + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
