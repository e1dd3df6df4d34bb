package com.callevel.golf;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * PK 计分 (the side games' points). Position = index in numberList (play order), hole = numberList[position];
 * score/pks/fixedScore/par are read by hole, order (tee order, 1 = first) by position. o = score offset to par.
 * Every game gives zero-sum points; a game counts on a hole only when all its players have a score there.
 * 比杆 1: each ticked pair (pkUserList[i]==0; pairs 01,02,12,03,13,23) of list[1].user: the better gets
 *    (stroke difference) x scaleValue[i] from the other.
 * 比洞 2: each ticked pair of list[2].user: lower net score (rangganInfo "A对B让杆": B takes V[k] strokes on
 *    par-k holes) wins scaleValue[i] x multiplier; a tie carries over when isDingdong (顶洞).
 * 斗地主 3: list[3].user, three players; landlord = middle tee order. Landlord's net strokes x2 against the two
 *    farmers' total: winner side takes stake x multiplier from each loser (landlord wins/loses double).
 * 打老虎 4: list[4].user (>=3); tiger = lowest tee order (tiger -1) or user[tiger]. Tiger's net against the best
 *    of the others: the tiger wins/loses the stake from/to each other player.
 * 拉丝 5: four players, teams A/B: fangshi 1 lasiSet A and B, else the middle two tee orders (A) against the
 *    first and last (B). Items (lasiCat[i]==0): 比头 best vs best, 比总 total, 比尾 worst vs worst; handicap
 *    (rangGAnInfo) counts in 比总/比尾. Item balance d: each winner gets |d| x stake x multiplier from a loser.
 * 8421 6: teams as 拉丝 (numPkSet); per player eagle 16, birdie 8, par 4, bogey 2, double bogey 1, worse 0
 *    (-1 with isFine); team difference d: each winner gets |d| x stake from a loser.
 * Multiplier: winner side's best gross o <= -2 with eagle==1: x4; o <= -1 with bird==1: x2.
 * 顶洞 (isDingdong > 0): a tie adds one carried hole; the next win also takes carried holes by dingdong:
 *    0 顶洞全收 all; 1 par全收 all if par or better; 2 par收1鸟收2; 3 par收1鸟全收 (no par: none, they stay).
 * 让杆 only with isRanggan==1 (rangGAnInfo.u gets data[k].v strokes as landlord/tiger/in 拉丝).
 * fixedScore[hole] (manual points) replaces the hole's points.
 */
public class gameCountScore {
    private static final String[] NAMES = {"卫生球", "比杆", "比洞", "斗地主", "打老虎", "拉丝", "8421"};
    private static final int[][] PAIRS = {{0, 1}, {0, 2}, {1, 2}, {0, 3}, {1, 3}, {2, 3}};
    private static final int NONE = Integer.MIN_VALUE;

    private JSONObject gameInfo;
    private JSONArray users, numberList;
    private int n, len;
    private int[][][] pts;          // [position][mode][player]
    private int[][][][] pair;       // [position][0 比杆 / 1 比洞][player][opponent]
    private boolean[][][][] played; // same shape: the pair played that hole
    private boolean[][] active;     // [position][mode]
    private int[][] fixed;          // [position][player], null when not fixed
    private Map<String, Integer> carry = new HashMap<String, Integer>();

    public gameCountScore(Context context, JSONObject gameInfo) {
        try {
            this.gameInfo = new JSONObject(gameInfo.toString());
        } catch (Exception e) {
            this.gameInfo = new JSONObject();
        }
        users = this.gameInfo.optJSONArray("users");
        numberList = this.gameInfo.optJSONArray("numberList");
        n = users == null ? 0 : Math.min(users.length(), 4);
        len = numberList == null ? 0 : numberList.length();
        pts = new int[len][7][4];
        pair = new int[len][2][4][4];
        played = new boolean[len][2][4][4];
        active = new boolean[len][7];
        fixed = new int[len][];
        for (int i = 0; i < len; i++) {
            try {
                count(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int calculateCore(int position, int player) {
        if (position < 0 || position >= len || player < 0 || player >= n) return 0;
        if (fixed[position] != null) return fixed[position][player];
        int s = 0;
        for (int k = 1; k < 7; k++) s += pts[position][k][player];
        return s;
    }

    public int getNumPkCore(int position, int player) {
        return position < 0 || position >= len || player < 0 || player >= n ? 0 : pts[position][6][player];
    }

    public int getLashiCore(int position, int player) {
        return position < 0 || position >= len || player < 0 || player >= n ? 0 : pts[position][5][player];
    }

    /** 某人某洞的明细：各PK模式得分（比杆/比洞另列对每个对手），手动修改，合计 */
    public List<Map<String, Object>> ScoreItems(int player, int hole) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int pos = -1;
        for (int i = 0; i < len; i++) if (numberList.optInt(i, -1) == hole) pos = i;
        if (pos < 0 || player < 0 || player >= n) return list;
        list.add(item(0, "第" + (hole + 1) + "洞", ""));
        if (fixed[pos] != null) {
            list.add(item(1, "手动修改", "" + fixed[pos][player]));
        } else {
            for (int k = 1; k < 7; k++) {
                if (!active[pos][k]) continue;
                list.add(item(1, NAMES[k], "" + pts[pos][k][player]));
                if (k > 2) continue;
                for (int q = 0; q < n; q++) {
                    if (played[pos][k - 1][player][q]) list.add(item(2, "对" + alias(q), "" + pair[pos][k - 1][player][q]));
                }
            }
        }
        list.add(item(3, "合计", "" + calculateCore(pos, player)));
        return list;
    }

    /** 某人从第一洞到打球顺序第upTo洞的累计：各PK模式合计，手动修改，合计 */
    public List<Map<String, Object>> ScoreTotalItems(int player, int upTo) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int last = Math.min(upTo, len - 1);
        if (last < 0 || player < 0 || player >= n) return list;
        list.add(item(0, "前" + (last + 1) + "洞累计", ""));
        int total = 0, hand = 0;
        boolean anyFixed = false;
        for (int k = 1; k < 7; k++) {
            int s = 0;
            boolean on = false;
            for (int i = 0; i <= last; i++) {
                if (fixed[i] != null || !active[i][k]) continue;
                on = true;
                s += pts[i][k][player];
            }
            if (on) list.add(item(1, NAMES[k], "" + s));
        }
        for (int i = 0; i <= last; i++) {
            total += calculateCore(i, player);
            if (fixed[i] != null) {
                anyFixed = true;
                hand += fixed[i][player];
            }
        }
        if (anyFixed) list.add(item(1, "手动修改", "" + hand));
        list.add(item(3, "合计", "" + total));
        return list;
    }

    private Map<String, Object> item(int type, String text, String num) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("text", text);
        map.put("num", num);
        return map;
    }

    private String alias(int p) {
        JSONObject u = users.optJSONObject(p);
        return u == null ? "" : u.optString("alias");
    }

    //按打球顺序逐洞计算，顶洞从前面的洞累计下来
    private void count(int pos) throws Exception {
        int hole = numberList.getInt(pos);
        JSONObject scoreObj = gameInfo.getJSONObject("scoreObj");
        JSONArray fs = scoreObj.optJSONArray("fixedScore") == null ? null : scoreObj.getJSONArray("fixedScore").optJSONArray(hole);
        if (fs != null && fs.length() > 0) {
            fixed[pos] = new int[4];
            for (int p = 0; p < n; p++) fixed[pos][p] = fs.optInt(p);
        }
        int[] o = new int[4];
        for (int p = 0; p < 4; p++) {
            o[p] = NONE;
            JSONArray row = scoreObj.getJSONArray("score").optJSONArray(p);
            String s = row == null || p >= n ? "" : row.optString(hole, "").trim();
            if (!s.isEmpty()) o[p] = Integer.parseInt(s);
        }
        int parv = Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(hole).getString("par"));
        JSONObject pk = gameInfo.getJSONArray("pks").getJSONObject(hole);
        JSONArray order = gameInfo.optJSONArray("order") == null ? null : gameInfo.getJSONArray("order").optJSONArray(pos);
        for (String c : pk.getString("pk").split(",")) {
            int k = Integer.parseInt(c.trim());
            if (k < 1 || k > 6 || active[pos][k]) continue;
            active[pos][k] = true;
            try {
                mode(pos, k, pk, o, parv, order);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void mode(int pos, int k, JSONObject pk, int[] o, int parv, JSONArray order) throws Exception {
        JSONObject li = pk.getJSONArray("list").getJSONObject(k);
        int stake = li.optInt("value");
        List<Integer> u = new ArrayList<Integer>();
        JSONArray lu = li.getJSONArray("user");
        for (int i = 0; i < lu.length(); i++) {
            int p = lu.getInt(i);
            if (p >= 0 && p < n && !u.contains(p)) u.add(p);
        }
        if (k <= 2) {
            JSONObject set = pk.getJSONObject(k == 1 ? "biganSet" : "bidongSet");
            for (int i = 0; i < PAIRS.length; i++) {
                int a = PAIRS[i][0], b = PAIRS[i][1];
                if (!u.contains(a) || !u.contains(b) || o[a] == NONE || o[b] == NONE) continue;
                if (set.getJSONArray("pkUserList").optInt(i) != 0) continue;
                int sv = set.optJSONArray("scaleValue") == null ? stake : set.getJSONArray("scaleValue").optInt(i, stake);
                int v;
                if (k == 1) {
                    v = (o[b] - o[a]) * sv;
                } else {
                    double na = o[a] - given(set, b, a, parv), nb = o[b] - given(set, a, b, parv);
                    int win = na < nb ? 1 : na > nb ? -1 : 0, best = win > 0 ? o[a] : o[b];
                    v = win * settle("2:" + a + b, win, best, set) * mult(set, best) * sv;
                }
                pts[pos][k][a] += v;
                pts[pos][k][b] -= v;
                pair[pos][k - 1][a][b] += v;
                pair[pos][k - 1][b][a] -= v;
                played[pos][k - 1][a][b] = played[pos][k - 1][b][a] = true;
            }
            return;
        }
        for (int p : u) if (o[p] == NONE) return;
        if (k == 3) {
            if (u.size() != 3 || order == null) return;
            JSONObject set = pk.getJSONObject("doudizhuSet");
            int[] r = byOrder(u, order);
            int l = r[1], f1 = r[0], f2 = r[2];
            double dl = 2 * (o[l] - handicap(set, l, parv));
            int ff = o[f1] + o[f2];
            int win = dl < ff ? 1 : dl > ff ? -1 : 0, best = win > 0 ? o[l] : Math.min(o[f1], o[f2]);
            int v = win * settle("3", win, best, set) * mult(set, best) * stake;
            pts[pos][3][l] += 2 * v;
            pts[pos][3][f1] -= v;
            pts[pos][3][f2] -= v;
        } else if (k == 4) {
            JSONObject set = pk.getJSONObject("tigerSet");
            int tiger = set.optInt("tiger", -1);
            if (u.size() < 3 || (tiger == -1 && order == null) || tiger >= u.size()) return;
            int t = tiger == -1 ? byOrder(u, order)[0] : u.get(tiger), ob = Integer.MAX_VALUE;
            for (int p : u) if (p != t) ob = Math.min(ob, o[p]);
            double dt = o[t] - handicap(set, t, parv);
            int win = dt < ob ? 1 : dt > ob ? -1 : 0, best = win > 0 ? o[t] : ob;
            int v = win * settle("4", win, best, set) * mult(set, best) * stake;
            for (int p : u) pts[pos][4][p] += p == t ? v * (u.size() - 1) : -v;
        } else {
            JSONObject set = pk.getJSONObject(k == 5 ? "lasiSet" : "numPkSet");
            int[] a = new int[2], b = new int[2];
            if (set.optInt("fangshi") == 1) {
                String[] sa = set.getString("A").split(","), sb = set.getString("B").split(",");
                for (int i = 0; i < 2; i++) {
                    a[i] = Integer.parseInt(sa[i].trim());
                    b[i] = Integer.parseInt(sb[i].trim());
                }
            } else {
                if (u.size() != 4 || order == null) return;
                int[] r = byOrder(u, order);
                a = new int[]{r[1], r[2]};
                b = new int[]{r[0], r[3]};
            }
            for (int p : new int[]{a[0], a[1], b[0], b[1]}) if (p < 0 || p >= n || o[p] == NONE) return;
            int d = 0, best;
            if (k == 5) {
                JSONArray cat = set.optJSONArray("lasiCat");
                double[] na = {o[a[0]] - handicap(set, a[0], parv), o[a[1]] - handicap(set, a[1], parv)};
                double[] nb = {o[b[0]] - handicap(set, b[0], parv), o[b[1]] - handicap(set, b[1], parv)};
                int ba = Math.min(o[a[0]], o[a[1]]), bb = Math.min(o[b[0]], o[b[1]]);
                if (cat == null || cat.optInt(0) == 0) d += Integer.signum(bb - ba);
                if (cat == null || cat.optInt(1) == 0) d += (int) Math.signum(nb[0] + nb[1] - na[0] - na[1]);
                if (cat == null || cat.optInt(2) == 0) d += (int) Math.signum(Math.max(nb[0], nb[1]) - Math.max(na[0], na[1]));
                best = d > 0 ? ba : bb;
            } else {
                int fine = set.optInt("isFine") == 1 ? -1 : 0;
                d = num8421(o[a[0]], fine) + num8421(o[a[1]], fine) - num8421(o[b[0]], fine) - num8421(o[b[1]], fine);
                best = Math.min(Math.min(o[a[0]], o[a[1]]), Math.min(o[b[0]], o[b[1]]));
            }
            int win = Integer.signum(d);
            int units = settle("" + k, win, best, set);
            int v = win == 0 ? 0 : win * (Math.abs(d) + units - 1) * (k == 5 ? mult(set, best) : 1) * stake;
            pts[pos][k][a[0]] += v;
            pts[pos][k][a[1]] += v;
            pts[pos][k][b[0]] -= v;
            pts[pos][k][b[1]] -= v;
        }
    }

    private int num8421(int o, int fine) {
        return o <= -2 ? 16 : o == -1 ? 8 : o == 0 ? 4 : o == 1 ? 2 : o == 2 ? 1 : fine;
    }

    //按出杆顺序从小到大排列（顺序相同保持原来的先后）
    private int[] byOrder(List<Integer> u, JSONArray order) throws Exception {
        int[] r = new int[u.size()];
        for (int i = 0; i < r.length; i++) r[i] = u.get(i);
        for (int i = 1; i < r.length; i++) {
            for (int j = i; j > 0 && order.getInt(r[j]) < order.getInt(r[j - 1]); j--) {
                int t = r[j];
                r[j] = r[j - 1];
                r[j - 1] = t;
            }
        }
        return r;
    }

    private int mult(JSONObject set, int best) {
        if (best <= -2 && set.optInt("eagle") == 1) return 4;
        return best <= -1 && set.optInt("bird") == 1 ? 2 : 1;
    }

    //顶洞：平洞累计，赢洞时按顶洞方式收走；返回赢的洞数（平洞为0）
    private int settle(String key, int win, int best, JSONObject set) {
        int c = carry.containsKey(key) ? carry.get(key) : 0, t = 0, dd = set.optInt("dingdong");
        if (set.optInt("isDingdong") > 0) {
            if (win == 0) c++;
            else if (dd == 0 || (dd == 1 && best <= 0) || (dd == 3 && best < 0)) t = c;
            else if (dd > 1 && best <= 0) t = Math.min(c, best < 0 ? 2 : 1);
        }
        carry.put(key, c - t);
        return win == 0 ? 0 : 1 + t;
    }

    //rangGAnInfo：u 在 k 杆洞获得 v 杆
    private double handicap(JSONObject set, int p, int parv) throws Exception {
        JSONObject r = set.optJSONObject("rangGAnInfo");
        if (set.optInt("isRanggan") != 1 || r == null || r.optInt("u", -1) != p) return 0;
        return strokes(r.optJSONArray("data"), "k", "v", parv);
    }

    //rangganInfo：position[0] 对 position[1] 让杆
    private double given(JSONObject set, int from, int to, int parv) throws Exception {
        JSONArray list = set.optJSONArray("rangganInfo");
        double s = 0;
        if (set.optInt("isRanggan") != 1 || list == null) return 0;
        for (int i = 0; i < list.length(); i++) {
            JSONArray ps = list.getJSONObject(i).getJSONArray("position");
            if (ps.getInt(0) == from && ps.getInt(1) == to) s += strokes(list.getJSONObject(i).optJSONArray("V"), "k", "v", parv);
        }
        return s;
    }

    private double strokes(JSONArray data, String k, String v, int parv) throws Exception {
        double s = 0;
        for (int i = 0; data != null && i < data.length(); i++) {
            if (data.getJSONObject(i).getInt(k) == parv) s += Double.parseDouble(data.getJSONObject(i).getString(v));
        }
        return s;
    }
}
