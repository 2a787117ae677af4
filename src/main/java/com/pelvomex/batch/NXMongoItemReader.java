/*
 * Reads items page by page from one MongoDB collection by running a configured aggregation
 * pipeline with skip and limit stages appended for each page. All four setters must be called
 * before use, and afterPropertiesSet fails if any of them was left null. The paging base class
 * calls doPageRead whenever its current page is used up and supplies page and pageSize. It then
 * hands out the returned items one at a time.
 */
package com.pelvomex.batch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.batch.item.data.AbstractPaginatedDataItemReader;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

public class NXMongoItemReader<T> extends AbstractPaginatedDataItemReader<T> implements InitializingBean {

    private MongoTemplate mongoTemplate;
    private Aggregation agg;
    private Class<? extends T> type;
    private String collection;

    public NXMongoItemReader() {
        setName(ClassUtils.getShortName(NXMongoItemReader.class));
    }

    public void setMongoTemplate(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }

    public void setAgg(Aggregation agg) {
        this.agg = agg;
    }

    public void setType(Class<? extends T> type) {
        this.type = type;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Iterator<T> doPageRead() {
        // Copies the stored pipeline so the skip and limit stages added for this page do not pile
        // up on agg across calls.
        List<AggregationOperation> operations = new ArrayList<>(agg.getPipeline().getOperations());
        // The cast to long keeps the product from overflowing int for large page numbers; for
        // example, page 3 with pageSize 10 skips 30 documents.
        operations.add(Aggregation.skip((long) page * pageSize));
        operations.add(Aggregation.limit(pageSize));
        // Reuses the options of the configured aggregation and maps each result to type; an empty
        // page ends the reading.
        List list = mongoTemplate.aggregate(Aggregation.newAggregation(operations).withOptions(agg.getOptions()), collection, type).getMappedResults();
        return list.iterator();
    }

    @Override
    public void afterPropertiesSet() {
        Assert.state(type != null, "must need type.");
        Assert.state(mongoTemplate != null, "must need mongoTemplate.");
        Assert.state(agg != null, "must need agg.");
        Assert.state(collection != null, "must need collection.");

    }
}
