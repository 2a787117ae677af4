/*
 * Runs a MongoDB aggregation pipeline on a named collection and returns the results mapped to the
 * given class.
 */
package com.pelvomex.batch.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.stereotype.Service;

@Service
public class MongoService {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * The list is raw-typed, so callers cast its elements to the class they passed in.
     */
    public List getMongoData(Aggregation agg, String collection, Class type){
        return mongoTemplate.aggregate(agg, collection, type).getMappedResults();
    }
}
