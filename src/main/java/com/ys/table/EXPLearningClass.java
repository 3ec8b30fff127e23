/*
 * Keeps a locally stored copy of learning class names and refreshes it from the server. getAll
 * reads the cached rows ordered by sequence. loadFromServer replaces the whole table with the
 * server list before notifying a listener, so reads after a completed load see the new list.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.ys.base.CAppContext;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "EXPLearningClass")
public class EXPLearningClass extends EntityBase {

    @Column(name = "className")
    public String className;
    /**
     * Sort key for getAll; lower values come first.
     */
    @Column(name = "sequence")
    public int sequence;

    public String getClassName() {
        return className;
    }

    public static List<EXPLearningClass> getAll() {
        List<EXPLearningClass> learningClassList = new ArrayList<>();
        // If the query throws, the empty list created above is returned instead of an error.
        try {
            learningClassList = CAppContext.getInstance().getDb().selector(EXPLearningClass.class).orderBy("sequence asc").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return learningClassList;
    }

    public static void loadFromServer(final OnloadCompleteListener listener){
        HttpUtil.post(null, CUrl.getLearningClass, new BaseParser<EXPLearningClass>(){

            @Override
            public void pareserNetWorkError(String message) {

            }

            @Override
            public void pareserSystemError(String message) {

            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err_msg) {
                super.pareserError(coreDomain, err_msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPLearningClass> objects) {
                try {
                    // Deleting before saving replaces the rows rather than merging them, so
                    // classes removed on the server disappear locally; the listener still runs if
                    // this write fails.
                    CAppContext.getInstance().getDb().delete(EXPLearningClass.class);
                    CAppContext.getInstance().getDb().saveOrUpdate(objects);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.complete(objects);
                }
            }
        });

    }

    public interface OnloadCompleteListener{
        public void complete(List<EXPLearningClass> learningClassList);
    }
}
