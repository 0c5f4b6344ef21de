#!/usr/bin/env bash
# Local broker: real Apache Kafka (kafka_2.13 from Maven Central), single-node KRaft on localhost:9092.
set -e
cd "$(dirname "$0")/.."
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/kafka.classpath
CP=$(cat target/kafka.classpath)
java -cp "$CP" kafka.tools.StorageTool format -t vehicleAuctionStream0A -c stubs/kafka-broker.properties --ignore-formatted
exec java -cp "$CP" -Dlogback.configurationFile=stubs/kafka-broker-logback.xml kafka.Kafka stubs/kafka-broker.properties
