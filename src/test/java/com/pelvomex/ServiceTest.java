/*
 * Base for the integration tests: each subclass boots the whole service on a random port, with a
 * MongoServer and a FileServiceStub started once per JVM on free ports. Subclasses call the
 * service through rest and seed or read the service's own database through jdbc.
 */
package com.pelvomex;

import de.bwaldvogel.mongo.MongoServer;
import stubs.FileServiceStub;
import stubs.Stubs;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The service as it starts, on MariaDB (schema.sql loaded), with the stand-ins of stubs/ on free ports.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTest {

    protected static final MongoServer MONGO = Stubs.startMongo(0);
    protected static final FileServiceStub FILES = newFileService();

    @Autowired
    protected TestRestTemplate rest;

    protected JdbcTemplate jdbc;

    /**
     * This is the same pool the service uses, so rows seeded here are the ones the jobs read.
     */
    @Autowired
    void setDataSource(@Qualifier("datesource") DataSource dataSource) {
        jdbc = new JdbcTemplate(dataSource);
    }

    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) {
        registry.add("spring.data.mongodb.uri", () -> "mongodb://localhost:" + MONGO.getLocalAddress().getPort() + "/xiaoniu");
        registry.add("xiaoniu.sftpAPI", () -> "http://localhost:" + FILES.port() + "/upload");
    }

    /**
     * A static initializer cannot throw the checked IOException, so it is rethrown unchecked.
     */
    private static FileServiceStub newFileService() {
        try {
            return new FileServiceStub(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
