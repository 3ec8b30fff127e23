/*
 * Twelve enum constants each supply a fixed tip text through their own desc() override.
 * getRandomTip picks one constant uniformly from values(), and toString returns desc(), so
 * printing a constant gives its text, not its name.
 */
package com.tencent.giftrain.model;

import java.util.Random;

public enum EmLiveRedPacketActTips {

    tips1 {
        @Override
        public String desc() {
            return "换个姿势，再来一次";
        }
    },
    tips2 {
        @Override
        public String desc() {
            return "中了个寂寞";
        }
    },
    tips3 {
        @Override
        public String desc() {
            return "您与大奖只差0.1厘米";
        }
    },
    tips4 {
        @Override
        public String desc() {
            return "搏一搏单车变摩托";
        }
    },

    tips5 {
        @Override
        public String desc() {
            return "哟，点了个锤子嘛！";
        }
    },
    tips6 {
        @Override
        public String desc() {
            return "哈，砸了个憨憨！";
        }
    },

    tips7 {
        @Override
        public String desc() {
            return "新春大吉；金蛋砸起";
        }
    }, tips8 {
        @Override
        public String desc() {
            return "万事如意；再接再厉";
        }
    }, tips9 {
        @Override
        public String desc() {
            return "恭喜发财；红包不来";
        }
    }, tips10 {
        @Override
        public String desc() {
            return "人生最重要的是坚持";
        }
    }, tips11 {
        @Override
        public String desc() {
            return "红包正在与你插肩而过";
        }
    }, tips12 {
        @Override
        public String desc() {
            return "对于大奖，这只是个陪衬";
        }
    };

    /**
     * This method is abstract, so every constant must override it, and adding a constant without a
     * body fails to compile.
     */
    public abstract String desc();

    public static EmLiveRedPacketActTips getRandomTip() {
        EmLiveRedPacketActTips[] tips = EmLiveRedPacketActTips.values();
        // nextInt(n) returns 0 to n-1, so with twelve constants the index is 0 to 11 and always in
        // bounds; a fresh Random is made on each call.
        int random = new Random().nextInt(tips.length);
        return tips[random];
    }

    @Override
    public String toString() {
        // This override replaces Enum.toString, so concatenation and logging show the tip text,
        // while name() still returns identifiers such as tips1.
        return "" + desc();
    }
}
